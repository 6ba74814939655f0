/*
 * Hosts the video section: a pager with one TabVideoListFragment per video channel, linked to a
 * sliding tab bar. Channels are read once the view exists, and each tab gets its channel id
 * through its arguments. Lifecycle and hide/show events drive the shared player controller and
 * pass visibility to the current tab, so its data observer follows it. When the section comes back
 * after more than twenty minutes, the current tab scrolls to the top and refreshes.
 */
package com.fentedex.news.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.video.adapter.VideoPagerAdapter;
import com.fentedex.news.widget.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.resource.id.ResourceIds;
import app.ads.VideoChannelManager;
import app.media.PlayerController;

public final class VideosFragment extends NewsBaseFragment
        implements SlidingTabLayout.OnTabSelectListener {

    public VideoPagerAdapter pagerAdapter;
    public final ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Set on pause and read in onResume, so the player is stopped only when returning from a real
     * pause.
     */
    public boolean isPaused;

    /**
     * 20 minutes times 60 seconds times 1000 gives 1,200,000 ms, the idle time after which the
     * current tab is refreshed.
     */
    public final long refreshIntervalMs = 20 * 60 * 1000L;
    /**
     * Starts at Long.MAX_VALUE, so on the first onResume the current time minus this is negative
     * and no refresh happens. Each later resume or unhide stores the current time.
     */
    public long lastActiveTime = Long.MAX_VALUE;

    public final void refreshCurrentTab() {
        if (!fragmentList.isEmpty()) {
            // The pager index matches the list index because the pager adapter is built from
            // fragmentList in the same order.
            Fragment fragment = fragmentList.get(((RtlViewPager)findCachedView(ResourceIds.viewPager)).getCurrentItem());
            if (fragment instanceof BaseVideoListFragment) {
                BaseVideoListFragment listFragment = (BaseVideoListFragment) fragment;
                RecyclerView recyclerView = (RecyclerView) listFragment.findCachedView(ResourceIds.ry);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) listFragment.findCachedView(ResourceIds.smartRefreshLayout);
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.autoRefresh();
                }
            }
        }
    }

    public HashMap viewCache;

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
        ((RtlViewPager)findCachedView(ResourceIds.viewPager)).setCurrentItem(position, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the section releases the shared player, so no video keeps playing behind another
        // screen.
        if (hidden) {
            PlayerController controller = PlayerController.instance;
            if (controller != null) {
                controller.release();
            }
        }
        if (!hidden) {
            // Math.abs means a clock moved backwards by more than the interval also triggers a
            // refresh.
            if (Math.abs(System.currentTimeMillis() - lastActiveTime) > refreshIntervalMs) {
                refreshCurrentTab();
            }
            lastActiveTime = System.currentTimeMillis();
        }
        // Only TabVideoListFragment tabs take the visibility, attaching their observer when shown
        // and detaching it when hidden.
        if (!fragmentList.isEmpty()) {
            Fragment fragment = fragmentList.get(((RtlViewPager)findCachedView(ResourceIds.viewPager)).getCurrentItem());
            if (fragment instanceof TabVideoListFragment) {
                ((TabVideoListFragment) fragment).updateObserverState(!hidden);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        PlayerController controller = PlayerController.instance;
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is stopped only after a pause and only while the section is on screen.
        if (isPaused && !isHidden()) {
            PlayerController controller = PlayerController.instance;
            if (controller != null) {
                controller.stop();
            }
        }
        if (System.currentTimeMillis() - lastActiveTime > refreshIntervalMs) {
            refreshCurrentTab();
        }
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ChannelData> videoChannels = VideoChannelManager.getVideoChannels();
        if (!videoChannels.isEmpty()) {
            // The list is cleared first so a recreated view does not add a second set of tabs
            // after those from the previous view.
            fragmentList.clear();
            Iterator iterator = videoChannels.iterator();
            while (true) {
                if(!iterator.hasNext())
                    break;
                ChannelData channelDatum = (ChannelData) iterator.next();
                TabVideoListFragment fragment = new TabVideoListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ARG_CHANNEL_ID", channelDatum.channelId);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            final RtlViewPager viewPager = view.findViewById(R.id.viewPager);
            pagerAdapter = new VideoPagerAdapter(this.getChildFragmentManager(), this.fragmentList, videoChannels);
            // A limit of 10 keeps up to ten pages on each side of the current one alive, so
            // switching between channels does not recreate them.
            viewPager.setOffscreenPageLimit(10);
            viewPager.setAdapter(this.pagerAdapter);
            // findCachedView can be used here because the fragment's root view is already set when
            // onViewCreated runs.
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findCachedView(ResourceIds.tabLayout);
            slidingTabLayout.setViewPager(viewPager);
            slidingTabLayout.setOnTabSelectListener(this);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Caches findViewById results by id in a lazily created map. It returns null without caching
     * while there is no root view, and onDestroyView clears the map so old views are not returned.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        View view = cachedView;
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
