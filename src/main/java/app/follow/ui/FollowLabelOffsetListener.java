/*
 * Keeps the follow tip popup attached to the follow button while the app bar scrolls, by
 * re-anchoring the activity's popup on each offset change.
 */
package app.follow.ui;

import android.widget.PopupWindow;

import com.fentedex.news.follow.homepage.AbstractFollowLabelActivity;
import com.google.android.material.appbar.AppBarLayout;

public class FollowLabelOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  public final AbstractFollowLabelActivity activity;

  public FollowLabelOffsetListener(AbstractFollowLabelActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    PopupWindow popup = activity.popup;
    if (popup != null) {
      // Passing -1 for width and height tells PopupWindow.update to keep the popup's current size.
      popup.update(activity.followButton, -1, -1);
    }
  }
}
