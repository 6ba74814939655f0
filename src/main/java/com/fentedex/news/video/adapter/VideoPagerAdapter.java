/*
 * Pages a list of video channel fragments and takes each tab title from the parallel channel list,
 * which it also hands to SlidingTabLayout. Both lists are read by the same position, so the
 * channel list must be at least as long as the fragment list.
 */
package com.fentedex.news.video.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.widget.SlidingTabLayout;

import java.util.List;

public final class VideoPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.ChannelProvider {
    public final List<Fragment> fragments;
    public final List<ChannelData> channels;

    public VideoPagerAdapter(@NonNull FragmentManager fm, @NonNull List<? extends Fragment> fragmentList, @NonNull List<? extends ChannelData> channelList) {
        super(fm);
        // The unchecked casts keep the caller's lists by reference, so later changes the caller
        // makes are visible here once notifyDataSetChanged is called.
        this.fragments = (List<Fragment>) fragmentList;
        this.channels = (List<ChannelData>) channelList;
    }

    @Override
    public List<ChannelData> getChannels() {
        return channels;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes each notifyDataSetChanged recreate every page instead of keeping
        // fragments at positions that may no longer be valid.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).channelName;
    }
}
