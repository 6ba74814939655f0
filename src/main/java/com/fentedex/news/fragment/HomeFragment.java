package com.fentedex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.tribe.TribesFragment;
import com.fentedex.news.widget.SlidingTabLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.ChannelManager;
import app.news.pager.HomeSearchClickListener;
import app.util.CachePrefs;

/**
 * The news tab of MainActivity: a search bar, the home channel tabs and one page per home channel
 * (for you, topics, news with its own channel tabs, tribes). Pages are kept in fragments, in tab
 * order, and told about visibility through setUserVisibleHint.
 */
public class HomeFragment extends NewsBaseFragment implements SlidingTabLayout.OnTabSelectListener {
    public View rootView;
    public RtlViewPager newsViewPager;
    public SlidingTabLayout tabLayout;
    public HomePagerAdapter pagerAdapter;

    /**
     * Home channels and their pages, at the same index.
     */
    public final List<ChannelData> channels = new ArrayList<>();
    public final List<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = rootView.findViewById(R.id.home_tab_layout);
        newsViewPager = rootView.findViewById(R.id.home_view_pager);
        rootView.findViewById(R.id.home_search).setOnClickListener(new HomeSearchClickListener(this));

        if (fragments.isEmpty()) {
            addChannels();
        }
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), this);
        newsViewPager.setAdapter(pagerAdapter);
        tabLayout.setTextAllCaps(false);
        tabLayout.setViewPager(newsViewPager);
        tabLayout.setOnTabSelectListener(this);
        newsViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tribes tab stops showing as new once it has been opened.
                if ("tribes".equals(channels.get(position).channelId)) {
                    CachePrefs.newsPrefs().edit().putBoolean("sp_key_tribe_channel_is_new", false).apply();
                }
            }
        });
        return rootView;
    }

    /**
     * For you first, then topics (not in every language), news and tribes.
     */
    public final void addChannels() {
        ForyouFragment foryouFragment = new ForyouFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_id", "for_you");
        foryouFragment.setArguments(bundle);
        channels.add(ChannelManager.forYouChannel());
        fragments.add(foryouFragment);

        ChannelData topicChannel = ChannelManager.topicChannel();
        if (topicChannel != null) {
            channels.add(topicChannel);
            fragments.add(FollowRecommendFragment.newInstance("Home"));
        }

        channels.add(new ChannelData("news", getString(R.string.news), true, "", 0));
        fragments.add(new NewsFragment());

        channels.add(ChannelManager.tribeChannel());
        fragments.add(new TribesFragment());
    }

    /**
     * Shows the page of the home channel with this id; an unknown id changes nothing.
     */
    public void selectChannel(String channelId) {
        if (newsViewPager == null) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (channelId.equals(channels.get(i).channelId)) {
                newsViewPager.setCurrentItem(i, false);
                return;
            }
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {
        // A tap on another home tab shows its page.
        newsViewPager.setCurrentItem(position, false);
    }

    public static class HomePagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.ChannelProvider {
        public final HomeFragment fragment;

        public HomePagerAdapter(FragmentManager fm, HomeFragment fragment) {
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragment.fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragment.fragments.size();
        }

        @Override
        public List<ChannelData> getChannels() {
            return fragment.channels;
        }
    }
}
