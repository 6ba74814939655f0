/*
 * Shows what a user follows as three tabs, Topics, Media and People. Each tab is a
 * MyFollowingFragment built with the same user id and its own tab type, held in a ViewPager linked
 * to a TabLayout. The first page is loaded once after setup, and every later tab selection resets
 * that page's views and reloads it.
 */
package com.fentedex.news.myfollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.offline.FragmentAdapter;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

public class MyFollowingActivity extends NewsBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    public List<Fragment> fragments;
    public List<String> titles;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentAdapter pagerAdapter;

    /**
     * Stores the user id under "KEY_USER_ID", the key onCreate reads back.
     */
    public static void start(Context context, String userId) {
        final Intent intent = new Intent(context, MyFollowingActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.my_following_back:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userId = getIntent().getStringExtra("KEY_USER_ID");
        setContentView(R.layout.activity_my_following);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.pager);


        // Fragments and titles must stay in the same order, because index i of each list describes
        // the same page and onTabSelected indexes fragments by tab position.
        fragments=new ArrayList<>();
        fragments.add(MyFollowingFragment.newInstance(userId, "Topics"));
        fragments.add(MyFollowingFragment.newInstance(userId, "Media"));
        fragments.add(MyFollowingFragment.newInstance(userId, "People"));
        titles=new ArrayList<>();
        titles.add(getString(R.string.topics));
        titles.add(getString(R.string.media));
        titles.add(getString(R.string.people));
        pagerAdapter=new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers all other pages of the three, so switching tabs never destroys a
        // page's fragment.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        findViewById(R.id.my_following_back).setOnClickListener(this);
        // The tab listener is added only after the tabs are linked, so the first page is loaded
        // here instead. Posting defers the call until after the current setup work in the view's
        // message queue.
        viewPager.post(() -> {
            final Fragment fragment = this.fragments.get(0);
            if (fragment instanceof MyFollowingFragment) {
                ((MyFollowingFragment) fragment).loadData();
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        final int position = tab.getPosition();

        // Ignores a tab position that has no matching fragment.
        if (position < 0 || position >= fragments.size()) {
            return;
        }

        final Fragment fragment = fragments.get(position);
        // A page not yet added has no views to reset, so it is skipped.
        if (fragment instanceof MyFollowingFragment && fragment.isAdded()) {
            final MyFollowingFragment followingFragment = (MyFollowingFragment) fragment;
            followingFragment.resetViews();
            followingFragment.loadData();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
