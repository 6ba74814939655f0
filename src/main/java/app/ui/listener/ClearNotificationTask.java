/*
 * Runnable that deletes every stored notification through the database's notification DAO, using
 * the app-wide context rather than the held activity.
 */
package app.ui.listener;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.DBManager;

import app.context.AppContext;

public class ClearNotificationTask implements Runnable {

    public final MainActivity activity;

    public ClearNotificationTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DBManager.getInstance(AppContext.context).notificationDao().deleteAllItems();
    }
}
