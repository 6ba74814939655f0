/*
 * Page change callback for a ViewPager2 on the micro blog detail activity. Each of its three
 * overrides only forwards to the superclass, so it adds no behavior of its own beyond holding the
 * activity reference.
 */
package app.microblog.listener;

import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;

public class DetailPageCallback extends ViewPager2.OnPageChangeCallback {
    public final MicroBlogDetailActivity activity;

    public DetailPageCallback(MicroBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }
}
