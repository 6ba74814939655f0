/*
 * Checks whether the system lets this app post notifications and opens a settings screen chosen by
 * device maker and SDK level. It also marks stored notifications read off the calling thread. The
 * check reads framework members by reflection and reports false on any failure. When a fragment is
 * given, the settings launch returns its result to that fragment with request code 999. Otherwise
 * it returns to the activity.
 */
package app.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.fentedex.news.data.DBManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util2.ThreadHelper;
import app.context.AppContext;
import app.identity.NewsUtils;

// 处理各种厂商通知栏权限，跳设置页等等
public class NotificationPermissionHelper {

    /**
     * Holder idiom: the single instance is created when InstanceHolder is first touched. The
     * private constructor keeps other code from making more.
     */
    public static class InstanceHolder {
        public static NotificationPermissionHelper instance = new NotificationPermissionHelper();
    }

    /**
     * Receives the unread notification count. UnreadCountLoader invokes it on whatever thread runs
     * that loader.
     */
    public interface UnreadCountCallback {
        void onUnreadCount(int count);
    }

    private NotificationPermissionHelper() {

    }

    /**
     * 判断系统推送是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // Starts as false, so any reflective failure below reports notifications as disabled.
        boolean isOpened = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Object mINotificationManager = null;
                //反射调用NotificationManager的getService方法，获得通知服务对象，用于下一步反射
                Method getServiceMethod = notificationManager.getClass().getDeclaredMethod("getService");
                // getService is not public, so it must be made accessible before invoke.
                getServiceMethod.setAccessible(true);
                mINotificationManager = getServiceMethod.invoke(notificationManager);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                // The package name and this uid are the two arguments the service method takes to
                // identify this app.
                int uid = appInfo.uid;
                //反射调用服务的 areNotificationsEnabledForPackage 方法
                Method areEnabledMethod = mINotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
                areEnabledMethod.setAccessible(true);
                //不抛异常采纳结果
                isOpened = (boolean) areEnabledMethod.invoke(mINotificationManager, pkg, uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Below O the check goes through AppOpsManager.checkOpNoThrow. The int op code
            // OP_POST_NOTIFICATION is read by reflection.
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                int result = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg));
                // Only MODE_ALLOWED counts as enabled; every other mode reports false.
                isOpened = result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOpened;
    }

    /**
     * 跳转到通知栏打开设置的页面
     */
    public void openNotificationSettings(Activity from, Fragment fragment) {
        // On Xiaomi devices the app details page opens instead of the notification page. The
        // method then returns without reaching the branches below.
        if (NewsUtils.isXiaomi()) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", AppContext.instance.getPackageName(), null));
                if (null != fragment) {
                    // Launching through the fragment routes the result to the fragment's
                    // onActivityResult; with no fragment the activity receives it.
                    fragment.startActivityForResult(intent, 999);
                } else {
                    from.startActivityForResult(intent, 999);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Intent intent = null;
        //Build.VERSION.SDK_INT可以获得当前手机的系统版本。
        int uid = from.getApplicationInfo().uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android 5.0及以上
                intent = new Intent();
                //android 8.0引导
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", AppContext.instance.getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
                }
                //android 5.0-7.1
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", AppContext.instance.getPackageName());
                intent.putExtra("app_uid", uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {//4.4
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + AppContext.instance.getPackageName()));
            } else {
                // Levels below KitKat get only the general settings screen.
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
            if (null != fragment) {
                fragment.startActivityForResult(intent, 999);
            } else {
                from.startActivityForResult(intent, 999);
            }
        } catch (Exception e) {
            // Any failure, such as no activity handling the intent, falls back to the general
            // settings screen. The fallback uses the same target and request code.
            intent = new Intent(Settings.ACTION_SETTINGS);
            if (null != fragment) {
                fragment.startActivityForResult(intent, 999);
            } else {
                from.startActivityForResult(intent, 999);
            }
            e.printStackTrace();
        }
    }

    /**
     * Updates the read flag for the given id on a background thread and returns at once; the
     * caller gets no signal when the write ends.
     */
    public static void markAsRead(final String notificationId) {
        ThreadHelper.postBackground(new Runnable() {
            @Override
            public void run() {
                DBManager.getInstance(AppContext.instance).notificationDao().updateReadStatus(notificationId);
            }
        });
    }
}
