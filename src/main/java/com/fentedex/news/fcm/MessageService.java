/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message becomes a string map handed
 * to PushDispatcher, and each token refresh rebinds push tokens and reports the change once the
 * app is initialized. Deleted-message notices are ignored.
 */
package com.fentedex.news.fcm;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.context.AppContext;
import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.CachePrefs;
import app.push.PushDispatcher;

public class MessageService extends FirebaseMessagingService {
    public static final String TAG = MessageService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NewsUtils.logEvent("push_received", new Object[0]);
        PushDispatcher dispatcher = PushDispatcher.Holder.INSTANCE;
        // Build the data map from the raw bundle, leaving out Google's own keys
        if (remoteMessage.data == null) {
            Bundle bundle = remoteMessage.bundle;
            // Only String values survive, and the keys from, message_type and collapse_key are
            // dropped along with the google. and gcm. prefixes. The map is stored on the message,
            // so dispatch never gets a null map.
            ArrayMap<String, String> data = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, text);
                    }
                }
            }
            remoteMessage.data = data;
        }
        dispatcher.dispatch(remoteMessage.data);
    }

    @Override
    public void onDeletedMessages() {
    }

    @Override
    @WorkerThread
    public void onNewToken(String token) {
        // Before initialization this callback does nothing, so that token change is neither bound
        // nor reported here.
        if (AppContext.instance.initialized) {
            CachePrefs.getNewsPrefs().edit().putBoolean("subscribe_success", false).apply();
            AccountHelper.getInstance().bindPushTokens();
            // The same token goes to AppsFlyer for uninstall tracking; the report carries brand,
            // model and SDK level.
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
            Report.Builder builder = new Report.Builder();
            builder.event = "token_change";
            builder.brand = Build.BRAND;
            builder.extra = Build.MODEL;
            builder.sdkVersion = Build.VERSION.SDK_INT;
            NewsUtils.reportNewsEvent(builder.build());
        }
    }
}
