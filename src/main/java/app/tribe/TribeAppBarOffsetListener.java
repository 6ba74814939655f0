/*
 * Keeps the join-tip popup attached to the follow button while the app bar scrolls, re-running the
 * update on every offset change.
 */
package app.tribe;

import android.widget.PopupWindow;

import com.fentedex.news.tribe.TribeHomePageActivity;
import com.google.android.material.appbar.AppBarLayout;

public class TribeAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final TribeHomePageActivity activity;

    public TribeAppBarOffsetListener(TribeHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        PopupWindow popupWindow = this.activity.joinTipPopup;
        if (popupWindow != null) {
            // Passing -1 for width and height keeps the popup's current size and only moves it to
            // the anchor.
            popupWindow.update(activity.followButton, -1, -1);
        }
    }
}
