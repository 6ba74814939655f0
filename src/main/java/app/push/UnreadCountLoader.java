/*
 * Reads the unread notification count from the database on the thread that runs it. It hands the
 * count to the callback on that same thread, if a callback was given.
 */
package app.push;

import com.fentedex.news.data.DBManager;

import app.context.AppContext;

public final class UnreadCountLoader implements Runnable {

    public final NotificationPermissionHelper.UnreadCountCallback callback;

    public UnreadCountLoader(NotificationPermissionHelper.UnreadCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int unReadCount = DBManager.getInstance(AppContext.instance).notificationDao().getNoReadCount();
        if (callback != null) {
            callback.onUnreadCount(unReadCount);
        }
    }
}
