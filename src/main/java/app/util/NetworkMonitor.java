/*
 * Tracks whether the device has connectivity and the current network type. Both are seeded from
 * ConnectivityManager at construction and updated from connectivity-change broadcasts, and
 * getInstance creates one shared instance lazily.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.AppContext;

public class NetworkMonitor extends BroadcastReceiver {

    public volatile boolean isConnected;

    public volatile String currentNetworkType = "";

    public NetworkMonitor() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo network = cm.getActiveNetworkInfo();
        isConnected = network != null && network.isConnectedOrConnecting();
        currentNetworkType = NetworkInfoUtil.getNetworkType();

        // Each constructed instance registers itself on the application context, so getInstance is
        // what keeps this to a single receiver.
        AppContext.context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static volatile NetworkMonitor s_instance;

    public static NetworkMonitor getInstance() {
        if (s_instance == null) {
            synchronized (NetworkMonitor.class) {
                // Double-checked locking on the class with a volatile field, so the constructor
                // runs at most once even when threads race.
                if (s_instance == null) {
                    s_instance = new NetworkMonitor();
                }
            }
        }
        return s_instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to false, which counts as connected.
        isConnected = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        currentNetworkType = NetworkInfoUtil.getNetworkType();
    }
}
