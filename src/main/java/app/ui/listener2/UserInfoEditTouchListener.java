/*
 * Any touch on the attached view dismisses the held activity's gender popup. Returning false
 * leaves the touch unconsumed, so the view still handles it as usual.
 */
package app.ui.listener2;

import android.view.MotionEvent;
import android.view.View;

import com.fentedex.news.user.UserInfoEditActivity;

public class UserInfoEditTouchListener implements View.OnTouchListener {

    public final UserInfoEditActivity activity;

    public UserInfoEditTouchListener(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        UserInfoEditActivity.dismissGenderPopup(activity);
        return false;
    }
}
