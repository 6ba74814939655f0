/*
 * Shows the tribe join tip and then makes the next follow-button click close it; meant to run as a
 * posted task.
 */
package app.tribe;

import android.widget.PopupWindow;

import com.fentedex.news.tribe.TribeHomePageActivity;

public class TribePopupDismisser implements Runnable {
    public final TribeHomePageActivity activity;

    public TribePopupDismisser(TribeHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TribeHomePageActivity.showJoinTip(activity);
        // The popup is read at click time, so a tip that was replaced or cleared in the meantime
        // is handled by the null check.
        activity.followButton.setClickListtener(() -> {
            PopupWindow popupWindow = activity.joinTipPopup;
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });

    }
}
