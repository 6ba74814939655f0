/*
 * Keeps the application Context in a static field. init stores it once and then initialises
 * DeviceIds and SpUtils, and getAppContext throws until init has run.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import u.r.b.prefs.SpUtils;
import app.service2.DeviceIds;

public class AppContextHolder {

    public static boolean initialized;

    public static boolean debugEnabled;

    public static void init(@NonNull Context context) {
        // Calls after the first one return here, keeping the first context.
        if (appContext != null) return;

        // The application context outlives any single Activity, so storing it statically does not
        // pin one.
        appContext = context.getApplicationContext();
        DeviceIds.init();
        // This must follow the assignment above, because getAppContext throws while appContext is
        // null.
        SpUtils.context = getAppContext();
    }

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static Context getAppContext() {
        if (appContext == null) throw new NullPointerException("u should init first");
        return appContext;
    }

}
