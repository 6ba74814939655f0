/*
 * Holds fixed integer ids for the notification button background and notification icon.
 */
package push.resource;

public final class NotificationDrawableIds {
    public static final int tpush_notification_btn_bg =  0x7f07045e;
    public static final int tpush_notify_icon =  0x7f07045f;
}
