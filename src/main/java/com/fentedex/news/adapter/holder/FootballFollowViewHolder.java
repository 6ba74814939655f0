/*
 * Binds a row of football follow labels in a nested RecyclerView. Each bindExtraViews call creates
 * a FootballFollowAdapter tied to the fragment, the activity and the holder's channelId, then
 * copies item.labels into the adapter's own items list. bindPayload does nothing, so payload-only
 * updates leave the row unchanged.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FootballFollowAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.FollowLabelListData;

public class FootballFollowViewHolder extends BaseViewHolder<FollowLabelListData> {

    public RecyclerView recyclerView;

    public FootballFollowViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        recyclerView = itemView.findViewById(R.id.ry);
    }

    @Override
    public void bindExtraViews() {
        FootballFollowAdapter adapter = new FootballFollowAdapter(fragment, activity, channelId);
        recyclerView.setAdapter(adapter);

        List<FollowLabelData> followData = item.labels;
        // clear plus addAll copies the labels into the adapter's list, so later changes to
        // item.labels do not reach the adapter until the next bind.
        adapter.items.clear();
        adapter.items.addAll(followData);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {

    }
}
