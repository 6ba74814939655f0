package com.fentedex.news.video.ui;

import android.os.Bundle;

import com.fentedex.news.video.adapter.VideoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.resource.id.ResourceIds;

/**
 * The video list of one author's page: the author's id is the list's channel, and it pages like
 * the video tabs.
 */
public final class AuthorVideoListFragment extends BaseVideoListFragment {

    /**
     * What the hosting author page is: it takes the list as its only page.
     */
    public interface Callback {
    }

    public static AuthorVideoListFragment newInstance(String authorId) {
        AuthorVideoListFragment fragment = new AuthorVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_CHANNEL_ID", authorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initAdapter() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ResourceIds.smartRefreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        VideoListAdapter adapter = videoAdapter;
        if (adapter != null) {
            adapter.sourceId = 2;
        }
    }

    @Override
    public void loadData() {
        mPresenter.refresh(channelId == null ? "" : channelId);
    }
}
