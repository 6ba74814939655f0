/*
 * Handles two broadcast actions. The click action, built from the app's own package name plus
 * ".push.action", parses a JSON PushMessage. Its notiOpenType picks how to open it: 1 starts an
 * explicit activity or a URI, and 2 views a URI. If either fails, the app's launcher activity
 * opens instead. Each parsed click is then tracked, and any click URLs go to the target intent
 * service as "report_click". The TPUSH_MSG_RECEIVER action forwards the raw message string to the
 * same service as type "message".
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import java.util.List;

import app.lib.data.json.codec.util.MediaTrackUtils;

/**
 * BroadcastReceiver that handles notification clicks and TPUSH_MSG_RECEIVER messages.
 */
public class HandlerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLogUtils.LOG.log("receive messages,action:" + intent.getAction());
        String action = intent.getAction();
        // The action depends on the receiving package, so each app that bundles this receiver
        // reacts only to its own click broadcasts.
        if ((context.getPackageName() + ".push.action").equals(action)) {
            PushMessage message = null;
            String msg = intent.getStringExtra("message");
            try {
                // A parse failure leaves message null, so the null check below ends handling
                // without any tracking.
                message = MediaTrackUtils.fromJson(msg, PushMessage.class);
            } catch (Exception e) {
                PushLogUtils.LOG.error("Notification service message is empty");
            }
            if (message == null) {
                PushLogUtils.LOG.error("handler notification messages, message empty");
                return;
            }

            if (1 == message.notiOpenType) {
                Intent intentHandler = new Intent();
                if (!TextUtils.isEmpty(message.notiOpenContent) && message.notiOpenContent.contains("://")) {
                    intentHandler.setData(Uri.parse(message.notiOpenContent));
                } else {
                    intentHandler.setClassName(message.packageName, message.notiOpenContent);
                }
                try {
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // Activity; without it, startActivity throws and the launcher fallback runs
                    // instead.
                    intentHandler.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intentHandler);
                } catch (Exception e) {
                    PushLogUtils.LOG.warn("e:" + e.getMessage());
                    launchMainActivity(context, message);
                }
            } else if (2 == message.notiOpenType) {
                // Any other open type starts nothing, but the click is still tracked and reported
                // below.
                Uri uri = Uri.parse(message.notiOpenContent);
                Intent intentIn = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    intentIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentIn);
                } catch (Exception e) {
                    PushLogUtils.LOG.warn("e:" + e.getMessage());
                    launchMainActivity(context, message);
                }
            }

            // report the click
            Tracker.getInstance().trackClick(message.messageId);

            // click urls
            if (!TextUtils.isEmpty(message.clickUrlList)) {
                Bundle data = new Bundle();
                data.putString("service_type", "report_click");
                // The list is passed on as the single unsplit string it came in.
                data.putString("extra_click_urls", message.clickUrlList);
                ServiceUtils.startTargetIntentService(context.getApplicationContext(), data);
            }
        } else if ("tpush.intent.action.TPUSH_MSG_RECEIVER".equals(action)) {
            try {
                Bundle data = new Bundle();
                // The message string is not parsed or checked here; that is left to the service.
                data.putString("message", intent.getStringExtra("message"));
                data.putString("service_type", "message");
                ServiceUtils.startTargetIntentService(context.getApplicationContext(), data);
            } catch (Exception e) {
                PushLogUtils.LOG.warn("e:" + e.getMessage());
            }
        }

    }

    /**
     * Fallback opener: finds the launcher activities of message.packageName and starts the first
     * match, bringing an existing instance forward with CLEAR_TOP. Nothing happens when no match
     * is found or its activityInfo is null. A failed start is only printed and logged.
     */
    public final void launchMainActivity(Context context, PushMessage message) {
        PackageManager packageManager = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.setPackage(message.packageName);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(main, 0);
        if (apps != null && apps.size() > 0) {
            if (apps.get(0).activityInfo == null) {
                return;
            }
            Intent intent = null;
            try {
                intent = new Intent();
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.setClassName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PushLogUtils.LOG.warn("e:" + e.getMessage());
            }
        }
    }
}
