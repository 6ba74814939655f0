/*
 * Orders StatusBarNotification objects by descending post time by comparing rhs against lhs;
 * elements of any other type fail the cast.
 */
package app.push.util;

import android.service.notification.StatusBarNotification;

import java.util.Comparator;

public final class NotificationTimeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        StatusBarNotification notification = (StatusBarNotification) lhs;
        // newest notification first
        return Long.compare(((StatusBarNotification) rhs).getPostTime(), notification.getPostTime());
    }
}
