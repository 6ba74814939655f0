package app.push.util;

import android.service.notification.StatusBarNotification;

import java.util.Comparator;

/**
 * Orders StatusBarNotification values by post time; throws ClassCastException for any other type.
 */
public final class NotificationTimeComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        StatusBarNotification notification = (StatusBarNotification) object1;
        // newest notification first
        return Long.compare(((StatusBarNotification) object2).getPostTime(), notification.getPostTime());
    }
}
