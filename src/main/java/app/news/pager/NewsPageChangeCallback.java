/*
 * Watches page changes on the news pager and reports each newly selected page as a tab click to
 * its NewsFragment. The scroll callbacks only defer to the base class.
 */
package app.news.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.fentedex.news.fragment.NewsFragment;

public class NewsPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final NewsFragment fragment;

    public NewsPageChangeCallback(NewsFragment fragment) {
        this.fragment = fragment;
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
        // The static helper takes the fragment explicitly, because this callback holds the only
        // reference to it.
        NewsFragment.trackTabClick(fragment, position);
    }

}
