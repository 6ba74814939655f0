// Stand-in for the AppsFlyer SDK's install-referrer receiver (com.appsflyer:af-android-sdk), not served by
// the registry at the version the app uses. Keeps the last referrer it was given; reports it nowhere.
package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    public static volatile String lastReferrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getStringExtra("referrer") != null) {
            lastReferrer = intent.getStringExtra("referrer");
        }
    }
}
