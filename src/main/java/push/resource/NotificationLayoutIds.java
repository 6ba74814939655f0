/*
 * Holds the fixed integer id of the custom notification layout.
 */
package push.resource;

public final class NotificationLayoutIds {
    public static final int tpush_notification_custom =  0x7f0c02de;
}
