/*
 * A feed row that shows a group of listening channels in a nested RecyclerView. initView finds
 * that list. Each full bind then gives it a new channel adapter, filled from the bound group's
 * channels, using the fragment, activity and channelId held by the base holder. Payload binds
 * change nothing.
 */
package com.fentedex.news.listening.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.listening.ListeningChannelAdapter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import listening.audio.ListeningChannel;
import listening.audio.ListeningChannelGroup;

public class ListeningChannelViewHolder extends BaseViewHolder<ListeningChannelGroup> {

    public RecyclerView recyclerView;

    public ListeningChannelViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        recyclerView = itemView.findViewById(R.id.listening_channel_recycler_view);
    }

    /**
     * Partial updates are ignored, so the row refreshes only through a full bind.
     */
    @Override
    public void bindPayload(int position, ArticleListView articleListView, List functionList) {

    }

    @Override
    public void bindExtraViews() {
        // A new adapter on every bind replaces the previous one, so nothing carries over from an
        // earlier group.
        ListeningChannelAdapter adapter = new ListeningChannelAdapter(fragment, activity, channelId);
        recyclerView.setAdapter(adapter);

        List<ListeningChannel> channels = item.channels;
        List<ListeningChannel> adapterDataList = adapter.channels;
        // If the adapter exposes no list, nothing is copied and the row stays empty. Clearing
        // before addAll stops channels from being listed twice.
        if (adapterDataList != null) {
            adapterDataList.clear();
            adapterDataList.addAll(channels);
            adapter.notifyDataSetChanged();
        }
    }
}
