/*
 * Photo pager listener that records the selected page on the activity and updates its position
 * label; the scroll callbacks do nothing.
 */
package app.microblog.listener;

import androidx.viewpager.widget.ViewPager;

import com.fentedex.news.microblog.ui.MicroBlogPhotoActivity;

import java.util.Locale;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MicroBlogPhotoActivity activity;

    public PhotoPageChangeListener(MicroBlogPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        // Shows a one-based counter, so selecting page 0 of 5 images displays 1/5. Locale.US keeps
        // the digits in ASCII whatever the device locale.
        activity.positionText.setText(String.format(Locale.US, "%d/%d", position + 1, activity.article.microblogVOS.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
