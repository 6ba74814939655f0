/*
 * Hosts two pager pages, read history and notifications, behind a custom tab bar, with an edit
 * button that toggles the history fragment's checkable mode. onCreate builds both fragments and
 * binds CustomTabLayout to the ViewPager by setting its fields directly. It then listens for page
 * changes so the edit button shows only on the history page. Reselecting the notifications tab
 * posts MarkReadTask to a background thread, and each onStart refreshes the badge through
 * AppHelper.
 */
package com.fentedex.news.history;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.fcm.NotificationListFragment;
import com.fentedex.news.offline.FragmentAdapter;
import com.fentedex.news.widget.CustomTabLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.helper.AppHelper;

import app.history.MarkReadTask;
import app.util2.ThreadHelper;

public class ReadHistoryActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, CustomTabLayout.TabSelectListener {

    public TextView editButton;
    public HistoryFragment historyFragment;
    public ViewPager viewPager;
    public CustomTabLayout tabLayout;

    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (CustomTabLayout) findViewById(R.id.offline_tab);
        editButton = (TextView) findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());

        historyFragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_used_for_history", true);
        historyFragment.setArguments(bundle);

        fragments.add(historyFragment);
        fragments.add(new NotificationListFragment());

        titles.add(getString(R.string.history));
        titles.add(getString(R.string.notifications));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // An offscreen limit of 1 keeps the neighbouring page, which here is the other of the two
        // pages, created while the current one is shown.
        viewPager.setOffscreenPageLimit(1);

        // Bind the tab layout to the pager; the page count must match the titles
        if (viewPager == null || viewPager.getAdapter() == null || titles == null
                || viewPager.getAdapter().getCount() != titles.size()) {
            throw new IllegalStateException("ViewPager or titleList is illegal !");
        }
        // The tab layout's fields are set by hand. Removing it as a listener before adding it
        // again stops it from being registered twice, and currentPosition is synced from the pager
        // before setupTabs builds the tabs.
        tabLayout.viewPager = viewPager;
        tabLayout.titles = titles;
        viewPager.removeOnPageChangeListener(tabLayout);
        tabLayout.viewPager.addOnPageChangeListener(tabLayout);
        tabLayout.currentPosition = tabLayout.viewPager.getCurrentItem();
        tabLayout.setupTabs();
        tabLayout.setOnTabSelectListener(this);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit) {
            boolean editMode = false;
            if (historyFragment.adapter != null) {
                historyFragment.adapter.editMode ^= true;
                historyFragment.adapter.selectAll = false;
                historyFragment.adapter.notifyDataSetChanged();
                editMode = historyFragment.adapter.editMode;
                if (editMode) {
                    historyFragment.operationContainer.setVisibility(View.VISIBLE);
                } else {
                    historyFragment.operationContainer.setVisibility(View.GONE);
                }
                historyFragment.checkedItems.clear();
                historyFragment.updateDeleteText();
            }

            if (editMode) {
                editButton.setText(R.string.cancel);
            } else {
                editButton.setText(R.string.edit);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The edit button applies only to page 0, the history list.
        editButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onTabReselected(int position) {
        // Reselecting tab 1, the notifications page, runs MarkReadTask off the main thread. Every
        // reselect also jumps to the tapped page without animation.
        if (position == 1 ) {
            ThreadHelper.postBackground(new MarkReadTask(this));
        }

        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.refreshBadge(this);
    }
}
