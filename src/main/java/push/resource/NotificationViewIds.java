/*
 * Holds fixed integer ids for the notification layout's views: button, icon, title, content, extra
 * content and extra image, each looked up by constant name.
 */
package push.resource;

public final class NotificationViewIds {
    public static final int tpush_notification_btn =  0x7f090623;
    public static final int tpush_notification_content =  0x7f090624;
    public static final int tpush_notification_content_ex =  0x7f090625;
    public static final int tpush_notification_icon =  0x7f090626;
    public static final int tpush_notification_img_ex =  0x7f090627;
    public static final int tpush_notification_title =  0x7f090628;
}
