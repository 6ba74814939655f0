/*
 * Handles the install referrer broadcast: it forwards the intent to the AppsFlyer receiver,
 * records a non-empty referrer, and sets the channel from it only when no channel is stored yet.
 */
package com.fentedex.news.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.appsflyer.SingleInstallBroadcastReceiver;

import app.config.ChannelInfo;
import app.support.StringConcat;

@Deprecated
public class NewsCampainTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new SingleInstallBroadcastReceiver().onReceive(context, intent);
        // Without a referrer extra, nothing beyond the AppsFlyer forwarding happens.
        if (intent != null && intent.getStringExtra("referrer") != null) {
            PreferenceManager.getDefaultSharedPreferences(context);
            String stringExtra = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(stringExtra)) {
                StringConcat.record("receiver_refer", stringExtra);
            }
            SharedPreferences sharedPreferences = ChannelInfo.prefs;
            String channel = null;
            if (sharedPreferences != null) {
                channel = sharedPreferences.getString("africanews_channel", null);
            }
            if (channel == null) {
                // A referrer of 32 characters or fewer becomes the channel as it stands, while a
                // 40-character referrer is replaced by googleplay. A stored channel is never
                // overwritten.
                if (TextUtils.isEmpty(stringExtra) || stringExtra.length() <= 32) {
                    ChannelInfo.setChannel(stringExtra);
                } else {
                    ChannelInfo.setChannel("googleplay");
                }
            }
        }
    }
}
