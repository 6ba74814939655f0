/*
 * Binds a feed row that lists featured topics in a nested RecyclerView, with a "view all" link.
 * Each full bind sets the click handler, replaces the nested adapter with a new
 * FeaturedTopicsAdapter, and hands it the item's follow label list. A full bind is bindPayload
 * with no payloads, or a direct bindExtraViews call. Tapping "view all" opens MainActivity with
 * extras that select navigation item 1 and the topic channel.
 */
package com.fentedex.news.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.adapter.FeaturedTopicsAdapter;
import com.fentedex.news.data.FeaturedTopicsData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import com.google.android.gms.common.util.CollectionUtils;

//推荐主题
public class FeaturedTopicsViewHolder extends BaseViewHolder<FeaturedTopicsData> {
    public FeaturedTopicsAdapter adapter;
    public RecyclerView recommendList;
    public ViewGroup viewAllContainer;

    public FeaturedTopicsViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        viewAllContainer = itemView.findViewById(R.id.view_all_container);
        recommendList = itemView.findViewById(R.id.ry_recommend);
    }

    @Override
    public void bindExtraViews() {
        viewAllContainer.setOnClickListener(view -> {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
            intent.putExtra("default_channel_item", "topic");
            // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity already sits in the task, the
            // activities above it are finished and the intent goes to it, or to a fresh instance
            // in its place, rather than stacking a second copy on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        });

        // A fresh adapter is made on every bind. adapter.follows then refers to the item's own list,
        // not a copy.
        adapter = new FeaturedTopicsAdapter();
        recommendList.setAdapter(adapter);

        // The list is assigned after setAdapter, so notifyDataSetChanged is what makes the new
        // adapter draw it.
        adapter.follows = item.getFollowLabelData();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            bindExtraViews();
        }
    }
}
