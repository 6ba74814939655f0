/*
 * Resets the app badge count and marks every stored news notification as read in the database.
 * Because tab views may only be touched on the UI thread, it then posts back to that thread to
 * rebuild and redraw the activity's tabs.
 */
package app.history;

import com.fentedex.news.data.DBManager;
import com.fentedex.news.history.ReadHistoryActivity;

import app.context.AppContext;
import app.chat.helper.AppHelper;

public class MarkReadTask implements Runnable {

    public final ReadHistoryActivity activity;

    public MarkReadTask(ReadHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppHelper.resetBadgeCount(false);
        DBManager.getInstance(AppContext.AppContext)
                .notificationDao().updateAllNewsToRead();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.tabLayout.setupTabs();
                activity.tabLayout.invalidate();
            }
        });
    }

}
