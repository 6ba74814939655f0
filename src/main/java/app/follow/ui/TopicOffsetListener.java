/*
 * Keeps the topic screen's follow tip popup attached to the follow button while the app bar
 * scrolls, by re-anchoring it on each offset change.
 */
package app.follow.ui;

import android.widget.PopupWindow;

import com.fentedex.news.follow.homepage.BaseTopicActivity;
import com.google.android.material.appbar.AppBarLayout;

public class TopicOffsetListener implements AppBarLayout.OnOffsetChangedListener {
  public final BaseTopicActivity activity;

  public TopicOffsetListener(BaseTopicActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    PopupWindow popupWindow = activity.popupWindow;
    if (popupWindow != null) {
      // Passing -1 for width and height keeps the popup's current size.
      popupWindow.update(activity.followButton, -1, -1);
    }
  }
}
