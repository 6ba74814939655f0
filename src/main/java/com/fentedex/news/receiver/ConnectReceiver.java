/*
 * Reports network changes as analytics events when the remote flag "report_nettype" is enabled.
 * Each connectivity broadcast posts a background task that compares the current network type and
 * connected state with the last reported pair. It sends an event only when one of them differs,
 * and it sends at most ten per receiver instance.
 */
package com.fentedex.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import app.util2.ThreadHelper;
import app.offline.select.AppUtils;
import app.report.Report;
import app.identity.NewsUtils;
import core.lib.config.remote.RemoteConfig;
import app.chat.helper.AppHelper;

public class ConnectReceiver extends BroadcastReceiver {
    /**
     * The last reported pair, kept between broadcasts; it starts as null and false, so the first
     * check always finds a change.
     */
    public String lastNetType;
    public boolean lastConnected;
    // Caps how many network changes this receiver reports
    public int reportCount = 0;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Work runs on a background thread, and these fields are read and written from those
            // tasks.
            ThreadHelper.postBackground(()->{
                try {
                    RemoteConfig remoteConfig = RemoteConfig.getInstance();
                    if (remoteConfig.isEnabled("report_nettype")) {
                        String netType = AppUtils.getNetworkTypeName();
                        boolean connected = AppUtils.isNetworkConnected(context);
                        // For example, a switch from a mobile network to wifi reports once, and a
                        // repeated broadcast with the same pair is skipped; after ten reports,
                        // nothing more is sent.
                        if (reportCount < 10 && (!netType.equals(lastNetType) || lastConnected != connected)) {
                            lastNetType = netType;
                            lastConnected = connected;
                            reportCount += 1;
                            Report.Builder builder = new Report.Builder();
                            builder.action = "nettype";
                            builder.itemId = lastNetType;
                            builder.sourceType = AppHelper.getBandwidthQuality();
                            // String.format uses the default locale, so 1234.5 becomes "1234.50"
                            // or, in some locales, "1234,50".
                            builder.actionParam = String.format("%.2f", Double.valueOf(AppHelper.getDownloadSpeedKbps()));
                            // Report fields hold other data here: channelId the connected flag,
                            // followTopics the brand, refer the model, and intervalTime the SDK
                            // level.
                            builder.channelId = String.valueOf(lastConnected);
                            builder.followTopics = Build.BRAND;
                            builder.refer = Build.MODEL;
                            builder.intervalTime = Build.VERSION.SDK_INT;
                            NewsUtils.reportNewsEvent(builder.build());
                        }
                    }
                } catch (Throwable t) {

                }
            });
        }
    }
}
