/*
 * Shows up to five of an article's videos in a nested RecyclerView inside one feed row. initView
 * sets up the inner list once. bindExtraViews creates a LannetroFeedAdapter on the first bind,
 * then reuses it and swaps in the new video list. bindPayload refreshes the inner items without a
 * full bind.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.vskit.adapter.LannetroFeedAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;

public class LannetroFeedViewHolder extends BaseViewHolder<ListArticle> {
    public LannetroFeedAdapter adapter;
    public RecyclerView videoList;

    public LannetroFeedViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        videoList = (RecyclerView) itemView.findViewById(R.id.ry);
        videoList.setHasFixedSize(true);
        videoList.setItemViewCacheSize(10);
        // Each holder gets its own RecycledViewPool, so inner item views are not shared with other
        // lists.
        final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        videoList.setRecycledViewPool(pool);
    }

    @Override
    public void bindPayload(int pos, ArticleListView listView, List<Object> payloads) {
        // This does nothing until bindExtraViews has created the adapter. After that it passes
        // "update" as the payload for the changed range.
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount() - 1, "update");
        }
    }

    @Override
    public void bindExtraViews() {
        List videoCards = item.videos;
        // With eight videos, the list becomes a subList view of the first five. A null list stays
        // null.
        if (videoCards != null && videoCards.size() > 5) {
            videoCards = videoCards.subList(0, 5);
        }
        if (adapter == null) {
            // channelId is read only here, so the adapter keeps the value from the first bind.
            adapter = new LannetroFeedAdapter(fragment, channelId);
            videoList.setAdapter(adapter);
        }
        adapter.videos = videoCards;
        adapter.notifyDataSetChanged();
    }


}
