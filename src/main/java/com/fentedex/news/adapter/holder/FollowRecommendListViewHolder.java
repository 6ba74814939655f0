/*
 * Binds a horizontal list of recommended accounts or labels to follow, with a title and a "more"
 * link. Each full bind builds a new FollowRecommendListAdapter from item.followLabels and listens
 * for that adapter to run out of entries; when it does, the whole row is removed through the
 * shared data source. A payload carrying a FollowLabelData refreshes just that label's cell, found
 * by its index in item.followLabels, so the adapter and the item must keep the same list order.
 */
package com.fentedex.news.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowRecommendListAdapter;
import com.fentedex.news.follow.FollowRecommendListActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;

public class FollowRecommendListViewHolder extends BaseViewHolder<FollowRecommendListData> implements View.OnClickListener {

    public TextView titleText;
    public TextView moreText;
    public AppCompatImageView arrowIcon;
    public FollowRecommendListAdapter adapter;
    public RecyclerView recyclerView;

    public FollowRecommendListViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        titleText = itemView.findViewById(R.id.textView);
        moreText = itemView.findViewById(R.id.tv_recommend_more);
        arrowIcon = itemView.findViewById(R.id.arrow);
        recyclerView = itemView.findViewById(R.id.ry_recommend);
    }

    @Override
    public void bindExtraViews() {
        // The default title is set first and replaced only for the media, people and mix types, so
        // a recycled holder never keeps the other title.
        titleText.setText(itemView.getContext().getString(R.string.recommended_for_you));

        if (TextUtils.equals("media", item.type)||TextUtils.equals("people", item.type)||TextUtils.equals("mix", item.type)) {
            titleText.setText(itemView.getContext().getString(R.string.see_other_people_on_more));
        }

        //更多
        moreText.setOnClickListener(view -> {
            // item is read when the click happens, so the link of whichever item is bound at that
            // moment is opened.
            if (item!=null) {
                FollowRecommendListActivity.start(itemView.getContext(),item.link);
            }
        });
        // The refer tag is the base refer with "_recommended" appended; for example, a refer of
        // "feed" becomes "feed_recommended".
        adapter = new FollowRecommendListAdapter(true,getRefer() + "_recommended");
        recyclerView.setAdapter(adapter);

        adapter.setItems(item.followLabels);
        adapter.itemRemovedListener = new FollowRecommendListAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(FollowLabelData data) {

            }

            @Override
            public void onEmpty() {
                // Once the last label has been removed from the nested list, the outer row is
                // dropped at this holder's current adapter position.
                dataSource.notifyItemRemoved(getAdapterPosition(),item);
            }
        };
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {
        // Only the first payload is used, and only when it is a FollowLabelData. Any other
        // payload, or none at all, leaves the row untouched, because there is no full rebind here.
        if (!payloads.isEmpty() && payloads.get(0) instanceof FollowLabelData) {
            FollowLabelData followLabelData = (FollowLabelData) payloads.get(0);
            // The label is forwarded as the nested payload so the inner adapter can update that
            // one cell.
            adapter.notifyItemChanged(item.followLabels.indexOf(followLabelData),followLabelData);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
