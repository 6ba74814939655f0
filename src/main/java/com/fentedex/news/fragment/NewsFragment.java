/*
 * Shows a strip of news-channel tabs above a ViewPager2 with one page fragment per channel. The
 * channel list comes from ChannelItem's stored channels, or from asset channels when none are
 * stored. Hidden channels and the "for_you" and "topic" ids are dropped. The fragment and
 * ChannelPagerAdapter share the same filtered list object. Loading waits until the fragment is
 * visible, using the dataPending and visibleNow flags that onViewCreated and setUserVisibleHint
 * set. The settings icon opens TabAdjustActivity with request code 1000, and its result either
 * rebuilds the list and sends a diff of channel ids to the adapter, or only moves to the chosen
 * channel.
 */
package com.fentedex.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.widget.SlidingTabLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;
import app.ads.ChannelManager;
import app.news.pager.NewsPageChangeCallback;

/**
 * Channel tabs, each page showing the news of one channel.
 */
public class NewsFragment extends NewsBaseFragment implements View.OnClickListener, SlidingTabLayout.OnTabSelectListener {
    public ViewPager2 viewPager;
    public SlidingTabLayout tabLayout;
    public View rootView;

    /**
     * True from onViewCreated until loadData has run, so that setUserVisibleHint(true) loads the
     * channels the first time the fragment becomes visible.
     */
    public boolean dataPending;
    public boolean visibleNow;
    public boolean userVisible;
    /**
     * This is the same instance handed to ChannelPagerAdapter, so it is cleared and refilled in
     * place rather than replaced, and the adapter sees the new contents before the diff is
     * dispatched.
     */
    public List<ChannelData> channels = new ArrayList<>();
    public ChannelPagerAdapter pagerAdapter;

    /**
     * Returns the channel ids in list order, or an empty list for null input; it snapshots ids
     * because channels itself is mutated in place.
     */
    public final List<String> extractChannelIds(List<ChannelData> channels) {
        List<String> list = new ArrayList<>();
        if (channels != null) {
            for (ChannelData channel : channels) {
                list.add(channel.channelId);
            }
        }
        return list;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view each time: the pager's saved pages are restored into the new adapter loadData installs.
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // tab
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.news_content);
        // The settings icon opens the channel editor through onClick.
        ImageView iv = rootView.findViewById(R.id.tab_settings);
        tabLayout.setTextAllCaps(false);
        tabLayout.setTextBold(false);

        iv.setOnClickListener(this);

        // view pager
        viewPager.registerOnPageChangeCallback(new NewsPageChangeCallback(this));

        tabLayout.setOnTabSelectListener(this);
        return rootView;
    }

    /**
     * Reports a click on the channel at position through the given fragment; out-of-range
     * positions are ignored there.
     */
    public static void trackTabClick(NewsFragment fragment, int position) {
        fragment.trackChannelClick(position);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataPending = true;
        // Loads at once only if the fragment is already visible; otherwise dataPending stays true
        // and a later setUserVisibleHint(true) performs the load.
        if (getUserVisibleHint()) {
            loadData();
            dataPending = visibleNow = false;
        }
    }

    public final void trackChannelClick(int position) {
        // Out-of-range positions, such as -1 or channels.size(), report nothing.
        if (channels == null || position < 0 || position >= channels.size()) {
            return;
        }
        String channelId = channels.get(position).channelId;

        // The event carries the channel id with action "button_click" and refer "channel".
        Report.Builder builder = new Report.Builder();
        builder.channelId = channelId;
        builder.action = "button_click";
        builder.refer = "channel";
        NewsUtils.reportNewsEvent(builder.build());
    }

    public final void loadData() {
        List<ChannelData> channelItems = new ArrayList<>();
        // load all channels
        if (ChannelItem.getChannelItems().size() == 0 && getContext() != null) {
            channelItems.addAll(ChannelManager.loadAssetChannels(getContext()));
        } else {
            channelItems.addAll(ChannelItem.getChannelItems());
        }
        channels.clear();

        for (int i = 0; i < channelItems.size(); i++) {
            ChannelData data = channelItems.get(i);
            // filter channel.
            if (data.show && !"for_you".equals(data.channelId) && !"topic".equals(data.channelId)) {
                channels.add(data);
            }
        }

        // init adapter
        pagerAdapter = new ChannelPagerAdapter(this, channels);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // oldItems is taken before channels is cleared, so the diff compares the ids from
                // before and after the edit.
                List<ChannelData> newChannels = new ArrayList<>(ChannelItem.getChannelItems());
                final List<String> oldItems = extractChannelIds(channels);
                channels.clear();
                for (int i = 0; i < newChannels.size(); i++) {
                    ChannelData channelData = newChannels.get(i);
                    // filter channel.
                    if (channelData.show && !"for_you".equals(channelData.channelId) && !"topic".equals(channelData.channelId)) {
                        channels.add(channelData);
                    }
                }
                List<String> newItems = extractChannelIds(channels);
                // An out-of-range chosen index falls back to the first page: with 5 remaining
                // channels, a chosen index of 7 gives pos 0.
                int pos = ChannelItem.getChosenChannel();
                if (pos >= channels.size()) {
                    pos = 0;
                }

                final RecyclerView.Adapter adapter = viewPager.getAdapter();
                if (adapter != null) {
                    // Items and contents are both judged by channel id alone, so a channel whose
                    // other fields changed gets no change notice. detectMoves is true, so
                    // reordering is reported as moves. For example, old [a,b,c] and new [a,c] give
                    // one removal at position 1.
                    DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            return areItemsTheSame(oldItemPosition, newItemPosition);
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            String oldItem = oldItems.get(oldItemPosition);
                            String newItem = newItems.get(newItemPosition);
                            return oldItem.equals(newItem);
                        }

                        @Override
                        public int getOldListSize() {
                            return oldItems.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newItems.size();
                        }
                    }, true).dispatchUpdatesTo(adapter);
                }

                // Tabs are rebuilt after the adapter has been updated, and then the pager jumps to
                // pos without a scroll animation.
                tabLayout.populateTabs();
                viewPager.setCurrentItem(pos, false);
            } else if (resultCode == 200) {
                int pos = ChannelItem.getChosenChannel();
                if (pos >= channels.size()) {
                    pos = 0;
                }
                viewPager.setCurrentItem(pos, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Request code 1000 is the one onActivityResult matches.
        startActivityForResult(new Intent(getActivity(), TabAdjustActivity.class), 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView there are no views, so only the superclass gets the hint;
        // onViewCreated checks getUserVisibleHint itself afterwards.
        if (viewPager == null) {
            return;
        }
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            visibleNow = true;
            // visibleNow was just set, so this loads only while the first load is still pending;
            // afterwards both flags are false.
            if (dataPending && visibleNow) {
                loadData();
                dataPending = visibleNow = false;
            }
        } else {
            visibleNow = false;
        }

        // Forwards visibility to the current page's fragment if the adapter has cached one for
        // that channel; fragments of other types are skipped.
        int pos = viewPager.getCurrentItem();
        if (pos >= 0 && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getFragment(pos);
            if (fragment instanceof ArticleListFragment) {
                ArticleListFragment container = (ArticleListFragment) fragment;
                container.setItemsVisible(isVisibleToUser);
                if (isVisibleToUser) {
                    container.updateMainTab();
                }
            }
        }

        if (isVisibleToUser) {
            // Every time the fragment becomes visible, the current channel is reported as a click.
            trackChannelClick(pos);
        }
    }

    /**
     * Serves one SubHotFragment per channel and remembers each by channel id in fragmentCache, so
     * getFragment can reach the page for a position. It reads the list it was given, so changes
     * made to that list show on the adapter's next query.
     */
    public static class ChannelPagerAdapter extends FragmentStateAdapter implements SlidingTabLayout.ChannelProvider {
        public List<ChannelData> channels;
        public HashMap<String, Fragment> fragmentCache = new HashMap<>();

        public ChannelPagerAdapter(@NonNull Fragment fragment, List<ChannelData> channels) {
            super(fragment);
            this.channels = channels;
        }

        @Override
        public List<ChannelData> getChannels() {
            return channels;
        }

        @Nullable
        public Fragment getFragment(int position) {
            // Returns null when position is past the end or when no fragment has been created yet
            // for that channel.
            if (channels != null && channels.size() > position) {
                String channelId = channels.get(position).channelId;
                Fragment cache = fragmentCache.get(channelId);
                if (cache != null) {
                    return cache;
                }
            }
            return null;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            String channelId = channels.get(position).channelId;
            Fragment cache = fragmentCache.get(channelId);
            // A cached fragment is reused only while it is detached; otherwise a new fragment is
            // made and replaces it in the cache.
            if (cache != null && !cache.isAdded()) {
                return cache;
            }
            SubHotFragment fragment = new SubHotFragment();
            Bundle bundle = new Bundle();
            // The page reads its channel from the "channel_id" argument.
            bundle.putString("channel_id", channelId);
            fragment.setArguments(bundle);
            fragmentCache.put(channelId, fragment);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        // Pages are keyed by channel, so they follow their channel when channels move or are removed.
        @Override
        public long getItemId(int position) {
            return channels.get(position).channelId.hashCode();
        }

        /**
         * A linear scan using the same hash as getItemId, so the state adapter keeps pages whose
         * channel still exists and drops the others.
         */
        @Override
        public boolean containsItem(long itemId) {
            for (ChannelData channel : channels) {
                if (channel.channelId.hashCode() == itemId) {
                    return true;
                }
            }
            return false;
        }

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {
        // A tap on another tab jumps to that page without animation.
        viewPager.setCurrentItem(position, false);
    }
}
