/*
 * Static entry points of the circle tool. showNotification registers a CircleReceiver and posts
 * two notifications; tapping either one broadcasts a "datacollection_circle" intent to that
 * receiver. cancelNotification undoes this. The other methods open a full-screen dialog on the
 * current activity. showSnapshotDialog shows a screenshot of the activity. circle shows a layout
 * built from a CircleInfo for the selected view, and the layout it picks depends on
 * FloatingFrame.state. Only one dialog is kept in the static field at a time, and each opening
 * path dismisses the previous dialog before replacing the reference.
 */
package com.netease.caipiao.dcsdk.circle;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.netease.caipiao.dcsdk.SnapshotManager;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.callback.type.ViewPath;
import com.netease.caipiao.dcsdk.circle.type.CircleInfo;
import com.netease.caipiao.dcsdk.circle.ui.FloatingFrame;
import com.netease.caipiao.dcsdk.circle.ui.KVCLayout;
import com.netease.caipiao.dcsdk.circle.ui.ScreenShotLayout;
import com.netease.caipiao.dcsdk.circle.ui.ViewLayout;
import com.netease.caipiao.dcsdk.circle.widget.FullScreenDialog;
import com.netease.caipiao.dcsdk.event.EventType;
import com.netease.caipiao.dcsdk.receiver.CircleReceiver;

public class CircleAgent {

    /**
     * The dialog currently shown by this class, or the last one shown; dismissDialog checks
     * isShowing before dismissing it.
     */
    public static FullScreenDialog dialog;

    /**
     * Non-null only between showNotification and cancelNotification; it guards against registering
     * or unregistering the receiver twice.
     */
    public static CircleReceiver circleReceiver;

    public static void cancelNotification() {
        if (circleReceiver != null) {
            Application application = Sprite.getInstance().getApplicationContext();
            if (application != null) {
                // Clearing the field right after unregistering stops a second call from
                // unregistering again, which Android rejects with an exception.
                application.unregisterReceiver(circleReceiver);
                circleReceiver = null;
                NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
                // cancelAll removes every notification this app has posted, not only ids 1 and 2.
                manager.cancelAll();
            }
        }
    }

    public static void circle(View view, EventType eventType) {
        circle(view, null, eventType);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public static void showNotification() {
        Application application = Sprite.getInstance().getApplicationContext();
        if (application != null) {
            // The receiver is registered only once; calling this again just re-posts both
            // notifications under the same ids, which replaces them.
            if (circleReceiver == null) {
                circleReceiver = new CircleReceiver();
                IntentFilter intentFilter = new IntentFilter("datacollection_circle");
                application.registerReceiver(circleReceiver, intentFilter);
            }
            NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);

            // 创建intent
            Intent intentKVC = new Intent("datacollection_circle");
            // setPackage limits delivery of the broadcast to this app's own package.
            intentKVC.setPackage(application.getPackageName());
            // The receiver tells the two notifications apart by this extra: 2 for the KVC switch
            // and 1 for the view-collection switch.
            intentKVC.putExtra("from", 2);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
            // The PendingIntents use request codes 1 and 2. Both intents share an action and
            // extras do not count toward PendingIntent equality, so equal codes would make
            // FLAG_UPDATE_CURRENT overwrite the first intent's "from" value.
            builder.setContentTitle("KVC功能开关")
                    .setContentText("点击以打开/关闭KVC")
                    .setContentIntent(PendingIntent.getBroadcast(application, 1, intentKVC, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setSmallIcon(android.R.drawable.btn_star);
            Notification notificationKVC = builder.build();
            manager.notify(1, notificationKVC);

            // View采集功能开关
            Intent intentCircle = new Intent("datacollection_circle");
            intentCircle.setPackage(application.getPackageName());
            intentCircle.putExtra("from", 1);
            builder = new NotificationCompat.Builder(application);
            builder.setContentTitle("View采集功能开关")
                    .setContentText("点击以打开/关闭View采集")
                    .setContentIntent(PendingIntent.getBroadcast(application, 2, intentCircle, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    .setSmallIcon(android.R.drawable.btn_star);
            Notification notificationCircle = builder.build();
            manager.notify(2, notificationCircle);
        }
    }

    public static void showSnapshotDialog() {
        // Any earlier dialog is dismissed before the field is overwritten, so no shown dialog is
        // left without a reference.
        dismissDialog();
        // 弹出截屏dialog
        Activity activity = Sprite.getInstance().getCurrentActivity();
        if (activity != null) {
            SnapshotManager snapshotManager = SnapshotManager.getInstance();
            Bitmap bitmap = snapshotManager.takeSnap(activity);
            // If the snapshot fails, no dialog is shown, but the earlier one stays dismissed.
            if (bitmap != null) {
                dialog = new FullScreenDialog(activity);
                ScreenShotLayout screenShotLayout = new ScreenShotLayout(activity, bitmap);
                dialog.setContentView(screenShotLayout);
                dialog.show();
            }
        }
    }

    public static void circle(View view, ViewPath groupView, EventType eventType) {
        CircleInfo circleInfo = new CircleInfo(view, eventType);
        // A custom path is applied only when a group path is given; otherwise CircleInfo keeps
        // whatever it derived from the view.
        if (groupView != null)
            circleInfo.setCustomViewPath(groupView);
        circle(circleInfo);
    }

    public static void circle(CircleInfo circleInfo) {
        // The previous dialog is dismissed even when no new dialog follows, for example when there
        // is no activity or the state matches neither branch.
        dismissDialog();

        Activity activity = Sprite.getInstance().getCurrentActivity();
        if (activity != null) {
            // States 5 and 6 open a KVCLayout and states 11 and 12 open a ViewLayout; any other
            // state shows nothing.
            if (FloatingFrame.state == 6 ||
                    FloatingFrame.state == 5) {
                // 弹dialog
                dialog = new FullScreenDialog(activity);
                KVCLayout kvcLayout = new KVCLayout(activity, circleInfo);
                dialog.setContentView(kvcLayout);
                dialog.show();
            } else if (FloatingFrame.state == 11 ||
                    FloatingFrame.state == 12) {
                // 弹dialog
                dialog = new FullScreenDialog(activity);
                ViewLayout viewLayout = new ViewLayout(activity, circleInfo);
                dialog.setContentView(viewLayout);
                dialog.show();
            }
        }
    }
}
