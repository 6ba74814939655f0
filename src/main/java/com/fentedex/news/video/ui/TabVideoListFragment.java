/*
 * Shows one video channel's list inside a tab and ties a data observer on its adapter to the tab's
 * visibility. The observer is attached when data is loaded or the tab becomes visible and detached
 * when it is hidden, with a shared flag so it is never added twice. Whenever the adapter reports a
 * data change, auto-play is switched back on. On becoming visible, the visible videos are checked
 * if the list has items. Views are looked up once through a lazily built cache that is cleared
 * when the view is destroyed.
 */
package com.fentedex.news.video.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.video.adapter.VideoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import app.resource.id.ResourceIds;
import app.media.PlayerController;

public final class TabVideoListFragment extends BaseVideoListFragment {

    /**
     * Tracks whether dataObserver is attached to videoAdapter; both registration paths check it
     * first, so the observer is attached at most once.
     */
    public Boolean isObserverRegistered = false;

    /**
     * Fires on whole-data changes from the adapter and turns auto-play back on, so the refreshed
     * list can start playback again.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            VideoListAdapter adapter = videoAdapter;
            if (adapter != null) {
                adapter.autoPlayEnabled = true;
            }
        }
    };

    @Override
    public void initAdapter() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(ResourceIds.smartRefreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        VideoListAdapter adapter = videoAdapter;
        if (adapter != null) {
            adapter.sourceId = 3;
        }
    }

    /**
     * Fragment可见时注册数据观察者并检查可见的视频，不可见时注销数据观察者。
     *
     * @param visibility fragment是否可见
     */
    public final void updateObserverState(boolean visibility) {
        if (!visibility) {
            if (videoAdapter != null
                    && isObserverRegistered) {
                // Unregistering an observer the adapter no longer holds throws
                // IllegalStateException; it is swallowed so the flag below is still reset to
                // false.
                try {
                    videoAdapter.unregisterAdapterDataObserver(dataObserver);
                } catch (IllegalStateException ignored) { }
                isObserverRegistered = false;
            }
            return;
        }
        if (videoAdapter != null) {
            if (!isObserverRegistered) {
                videoAdapter.registerAdapterDataObserver(dataObserver);
                isObserverRegistered = true;
            }
            // Checking visible videos is skipped for an empty list, since there is nothing to
            // play.
            if (videoAdapter.getItemCount() > 0) {
                videoAdapter.checkVisibleVideos(
                        (RecyclerView) findCachedView(ResourceIds.ry)
                        , 1
                );
            }
        }
    }

    @Override
    public void loadData() {
        // Starts a refresh for this tab's channel, then attaches the observer if it is not
        // attached yet, so later data changes re-enable auto-play.
        mPresenter.refresh(channelId);
        if (videoAdapter != null) {
            if (!isObserverRegistered) {
                videoAdapter.registerAdapterDataObserver(dataObserver);
                isObserverRegistered = true;
            }
        }
    }

    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed stops lookups from returning views of the
        // old hierarchy.
        clearViewCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            PlayerController controller = PlayerController.instance;
            if (controller != null) {
                controller.start();
            }
        }
        // Passes the new visibility on, so the observer is attached or detached and visible videos
        // are rechecked.
        updateObserverState(isVisibleToUser);
    }

    @Override
    public View findCachedView(int id) {
        // The map is created on first lookup. A null from findViewById is stored too, but get then
        // returns null, so such ids are searched again on every call. While there is no root view
        // it returns null without caching anything.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cached = (View) viewCache.get(id);
        if (cached == null) {
            View view = this.getView();
            if (view != null) {
                cached = view.findViewById(id);
                viewCache.put(id, cached);
            } else {
                return null;
            }
        }
        return cached;
    }
}
