/*
 * Shows a tooltip popup under the follow button of a topic activity and counts each showing in the
 * news preferences. The popup is stored in the activity's popupWindow field, which
 * TopicOffsetListener reads to re-anchor it during app bar scrolling. Each run stores showTimes +
 * 1, builds and shows a new popup only if none is showing, and sets a button click handler that
 * dismisses the popup and sets the stored count to 2.
 */
package app.follow.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.fentedex.news.follow.homepage.BaseTopicActivity;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ngblog.R;

import app.offline.select.AppUtils;
import app.support.StringConcat;
import app.util.CachePrefs;

public class TopicFollowTipRunnable implements Runnable {
  public final int showTimes;
  public final BaseTopicActivity activity;

  public TopicFollowTipRunnable(BaseTopicActivity activity, int showTimes) {
    this.activity = activity;
    this.showTimes = showTimes;
  }

  @Override
  public void run() {
    // The count is written before the visibility check, so it rises even when a popup is already
    // showing and nothing new is built.
    CachePrefs.getNewsPrefs().edit().putInt("sp_key_follow_tip_show_times", showTimes + 1).apply();
    if (activity.popupWindow == null || !activity.popupWindow.isShowing()) {
      float relativeSize = 0.6f;
      TextView textView = new TextView(activity);
      textView.setTextSize(14);
      ViewGroup.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      textView.setLayoutParams(param);
      textView.setTextColor(Color.WHITE);
      textView.setGravity(Gravity.CENTER);
      textView.setText(activity.getString(R.string.follow_tip));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        textView.setTextAppearance(R.style.FontStyleNormal);
      } else {
        textView.setTextAppearance(activity, R.style.FontStyleNormal);
      }
      textView.setBackgroundResource(R.drawable.pop_follow);
      activity.popupWindow = new PopupWindow(textView, WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT);
      // This is 0 until the button has been measured, which would move the tip's anchor to the
      // button's start edge.
      int followButtonWidth = activity.followButton.getMeasuredWidth();

      textView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      // The text is measured here because the left-to-right offset needs its width before the
      // popup is shown.
      int textWidth = textView.getMeasuredWidth();
      int offsetX;
      // Anchor the tip at 60% of the button width, mirrored for RTL layouts
      if (AppUtils.isRtlLayout(activity)) {
        offsetX = (int) (followButtonWidth * relativeSize);
      } else {
        // Example: with a 100 px button and 80 px of text, this gives -80 + 60 = -20, so the tip's
        // right edge lands 60 px into the button. In RTL the offset is +60.
        offsetX = -textWidth + (int) (followButtonWidth * 0.6);
      }

      StringConcat.setPopupBackground(0, activity.popupWindow);
      activity.popupWindow.setFocusable(false);
      // The popup is still assigned to the activity, but it is not shown on an activity that is
      // finishing.
      if (!activity.isFinishing()) {
        // The y offset of -10 pulls the tip up by 10 px, toward the button.
        PopupWindowCompat.showAsDropDown(activity.popupWindow, activity.followButton, offsetX, -10, Gravity.BOTTOM);
      }
    }
    // This runs on every call, even when no popup was built, and replaces any earlier listener. A
    // click dismisses whatever popup the activity holds at that moment.
    activity.followButton.setClickListtener(new FollowButton.ClickListener() {
          @Override
          public void onClick() {
            if (activity.popupWindow != null) {
              activity.popupWindow.dismiss();
              CachePrefs.getNewsPrefs().edit().putInt("sp_key_follow_tip_show_times", 2).apply();
            }
          }
        }
    );
  }
}
