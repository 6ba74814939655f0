/*
 * Supplies a ViewPager with league pages from a fragment list, taking each page's title from the
 * same index of a parallel title list. FragmentStatePagerAdapter creates each page and saves its
 * state as it moves in and out of range.
 */
package com.fentedex.news.football.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LeagueAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    public LeagueAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // An empty title list gives every page a blank title; otherwise titles needs at least as
        // many entries as fragments.
        return titles.isEmpty() ? "" : titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported as changed, so the pager rebuilds it on data changes
        return PagerAdapter.POSITION_NONE;
    }
}
