/*
 * Resizes the podcast author screen's app bar when its read-more description expands or collapses.
 * Whichever callback runs first records the app bar's current height in activity.selectedTab, and
 * both callbacks use that stored value as the base height.
 */
package listening.audio.ui;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentedex.news.listening.activity.PodcastAuthorActivity;
import com.fentedex.news.widget.base.ReadMoreTextView;

public class ReadMoreListener implements ReadMoreTextView.TrimCallback {

    public final PodcastAuthorActivity activity;

    public final CoordinatorLayout.LayoutParams params;


    public ReadMoreListener(PodcastAuthorActivity activity, CoordinatorLayout.LayoutParams params) {

        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onExpanded() {
        // A selectedTab of 0 means no base height has been stored yet.
        if (activity.selectedTab == 0) {
            activity.selectedTab = activity.appBarLayout.getHeight();
        }
        // Each text line beyond two adds one line height; for example, base 600, line height 40
        // and 5 lines give 600 + 40 * 3 = 720.
        params.height = activity.selectedTab + activity.detailText.getLineHeight() * (activity.detailText.getLineCount() - 2);
        activity.appBarLayout.setLayoutParams(params);
        activity.appBarLayout.requestLayout();

    }

    @Override
    public void onCollapsed() {
        if (activity.selectedTab == 0) {
            activity.selectedTab = activity.appBarLayout.getHeight();
        }
        // Collapsing restores the stored base height.
        params.height = activity.selectedTab;
        activity.appBarLayout.setLayoutParams(params);
        activity.appBarLayout.requestLayout();
    }
}
