/*
 * Resizes the activity's app bar when its expandable detail text expands or collapses. Each
 * callback first stores the bar's current height in toolbarHeight as the base, then sets the
 * shared layout params' height and requests a new layout.
 */
package app.follow.ui;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fentedex.news.follow.homepage.AbstractFollowLabelActivity;
import com.fentedex.news.widget.base.ReadMoreTextView;

public class ReadMoreHeightListener implements ReadMoreTextView.TrimCallback {
  public final AbstractFollowLabelActivity activity;
  public final CoordinatorLayout.LayoutParams layoutParams;

  public ReadMoreHeightListener(AbstractFollowLabelActivity activity,
                         CoordinatorLayout.LayoutParams layoutParams) {
    this.activity = activity;
    this.layoutParams = layoutParams;
  }

  @Override
  public void onExpanded() {
    // The base is read only on the first callback. The bar must still be at its collapsed height
    // at that point, or the base will be wrong.
    if (activity.toolbarHeight == 0) {
      activity.toolbarHeight = activity.appBarLayout.getHeight();
    }

    // Adds one line height for each line beyond three. Example: a 200 px base and 7 lines of 40 px
    // give 200 + 4 × 40 = 360 px. Fewer than three lines would make it shorter than the base.
    layoutParams.height = activity.toolbarHeight + (activity.detailText.getLineCount() - 3) * activity.detailText.getLineHeight();
    activity.appBarLayout.setLayoutParams(layoutParams);
    activity.appBarLayout.requestLayout();
  }

  @Override
  public void onCollapsed() {
    if (activity.toolbarHeight == 0) {
      activity.toolbarHeight = activity.appBarLayout.getHeight();
    }

    // Returns the app bar to its base height.
    layoutParams.height = activity.toolbarHeight;
    activity.appBarLayout.setLayoutParams(layoutParams);
    activity.appBarLayout.requestLayout();
  }
}
