package app.lannetro.detail.activity;

import android.view.MotionEvent;
import android.view.View;

import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;

/**
 * Any touch on a tip popup of the short video page closes it.
 */
public class TipTouchInterceptor implements View.OnTouchListener {
    public final LannetroDetailsActivity activity;

    public TipTouchInterceptor(LannetroDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
        return false;
    }
}
