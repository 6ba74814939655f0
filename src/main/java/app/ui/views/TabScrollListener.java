/*
 * Receives unread notification counts and, through a post to the main thread, shows brandView only
 * when the count is above zero and stores the count in AppConfig.retryCount.
 */
package app.ui.views;

import android.view.View;

import com.fentedex.news.widget.CustomTabLayout;

import app.ads.AppConfig;
import app.push.NotificationPermissionHelper;
import app.util2.ThreadHelper;

public class TabScrollListener implements NotificationPermissionHelper.UnreadCountCallback{

    public final CustomTabLayout tabLayout;

    public final View brandView;

    public TabScrollListener(CustomTabLayout tabLayout, View view) {
        this.tabLayout = tabLayout;
        this.brandView = view;
    }

    @Override
    public void onUnreadCount(int i) {
        ThreadHelper.postMain(new Runnable() {
            @Override
            public void run() {
                // The view is changed on the main thread, whatever thread delivers the count.
                brandView.setVisibility(i > 0 ? View.VISIBLE : View.GONE);
                AppConfig.retryCount = i;
            }
        });
    }
}
