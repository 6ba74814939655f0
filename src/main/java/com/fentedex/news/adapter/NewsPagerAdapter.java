/*
 * Feeds a ViewPager one fragment per page from a caller-supplied list and takes each tab title
 * from the channel at the same index. It also hands the channels to SlidingTabLayout.
 */
package com.fentedex.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.widget.SlidingTabLayout;

import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.ChannelProvider{

    public List<Fragment> fragments;
    public List<ChannelData> channels;
    public NewsPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ChannelData> channels) {
        super(fm);
        this.fragments = fragments;
        this.channels = channels;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so changes to the lists take effect.
        return PagerAdapter.POSITION_NONE;
    }


    @Override
    public List<ChannelData> getChannels() {
        return channels;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes channels by page position, so channels needs at least as many entries as
        // fragments.
        return channels.get(position).channelName;
    }
}
