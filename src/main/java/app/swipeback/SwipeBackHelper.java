/*
 * Holds the activity it was built for plus a swipe-back layout field left unset here.
 */
package app.swipeback;

import android.app.Activity;

import com.fentedex.news.swipeback.SwipeBackLayout;

public class SwipeBackHelper {
    public Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

}
