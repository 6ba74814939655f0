package app.tribe;

import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.tribe.TribeHomePageActivity;

/**
 * Reports each tab of the tribe home page the user moves to.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final TribeHomePageActivity activity;

    public PageChangeListener(TribeHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TribeHomePageActivity.trackTab(activity, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
