/*
 * App bar scroll listener that switches the detail fragment's visible flag and play statistics as
 * the header collapses past 80 percent of its scroll range.
 */
package app.microblog.listener;

import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.microblog.ui.MicroBlogDetailFragment;
import com.google.android.material.appbar.AppBarLayout;

public class DetailOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final MicroBlogDetailActivity activity;

    public DetailOffsetListener(MicroBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (activity.detailFragment != null) {
            // verticalOffset is zero or negative while collapsing. For example, offset -90 with a
            // range of 100 gives 0.9, which is above 0.8, so the fragment is marked not visible
            // and startPlayStat runs. A zero range at offset 0 yields NaN, which takes the else
            // branch.
            float result = (-verticalOffset)/ (float)appBarLayout.getTotalScrollRange();
            if (result > 0.8f) {
                MicroBlogDetailFragment detailFragment = activity.detailFragment;
                detailFragment.isVisible = false;
                detailFragment.startPlayStat();

            } else {
                MicroBlogDetailFragment detailFragment = activity.detailFragment;
                detailFragment.isVisible = true;
                detailFragment.stopPlayStat();
            }
        }
    }
}
