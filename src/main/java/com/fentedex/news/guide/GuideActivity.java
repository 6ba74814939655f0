/*
 * Hosts the intro pager: a ViewPager fed by GuideFragmentAdapter, with a row of page dots built
 * when there is more than one page. Each GuideFragment gets this activity as its continue listener
 * when it attaches. Pressing continue moves one page forward, or on the last page starts
 * GuideLineActivity with the launch intent's data and finishes. Selecting a page recolours the
 * dots so only the current one is highlighted.
 */
package com.fentedex.news.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.guide.data.GuideData;
import com.transsnet.news.more.ngblog.R;

import app.country.CountryManager;
import app.country.LocaleManager;
import app.util.CachePrefs;
import app.offline.select.AppUtils;

public class GuideActivity extends AppCompatActivity implements GuideFragment.OnContinueListener, ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public ViewGroup dotContainer;
    public ImageView[] dots;
    public GuideFragmentAdapter pagerAdapter;

    /**
     * Shows the intro pages. The last page's button opens the channel picking, GuideLineActivity.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finished flag is written as soon as the screen is created, so it is already set if
        // the user leaves before the last page.
        CachePrefs.getNewsPrefs().edit().putBoolean("sp_key_guide_page_finished", true).apply();
        // Runs before setContentView, so views inflated afterwards pick up the applied language.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_guide);
        viewPager = findViewById(R.id.view_pager);
        dotContainer = findViewById(R.id.dot_container);

        pagerAdapter = new GuideFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // With the adapter's three pages this makes three 8dp dots, each with 8dp on both sides.
        // The first dot starts highlighted because the pager opens at index 0.
        if (pagerAdapter.getCount() > 1) {
            dots = new ImageView[pagerAdapter.getCount()];
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPxInt(this, 8), AppUtils.dpToPxInt(this, 8));
            params.setMargins(AppUtils.dpToPxInt(this, 8), 0, AppUtils.dpToPxInt(this, 8), 0);
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(this);
                dots[i].setBackgroundResource(i == 0 ? R.drawable.shape_pager_point_watermelon : R.drawable.shape_pager_point_grey);
                dotContainer.addView(dots[i], params);
            }
        }
    }

    @Override
    public void onContinue(GuideData data) {
        // Example with 3 pages: continue on index 0 moves to 1, and on index 1 moves to 2. On
        // index 2 the first branch is skipped and the second opens channel picking; the two
        // conditions cannot both hold.
        if (viewPager != null && pagerAdapter != null) {
            int curIndex = viewPager.getCurrentItem();
            if (curIndex < pagerAdapter.getCount() - 1) {
                viewPager.setCurrentItem(curIndex + 1);
            }
            if (curIndex == pagerAdapter.getCount() - 1) {
                Intent intent = new Intent(this, GuideLineActivity.class);
                if (getIntent() != null) {
                    intent.setData(getIntent().getData());
                }
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        // The listener is a plain field that is not kept in the fragment's arguments, so it is
        // assigned on every attach, including for fragments the fragment manager recreates by
        // itself.
        super.onAttachFragment(fragment);
        if (fragment instanceof GuideFragment) {
            ((GuideFragment) fragment).listener = this;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // dots stays null when there is only one page, so the loop is skipped.
        if (dots != null) {
            for (int i = 0; i < dots.length; i++) {
                dots[i].setBackgroundResource(position == i ? R.drawable.shape_pager_point_watermelon : R.drawable.shape_pager_point_grey);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
