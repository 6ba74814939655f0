package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's push receiver. The push module sends it ACTION_MESSAGE with a transparent
 * message (its id and body), and ACTION_INIT_SUCCESS once it holds the device's push ids.
 */
public abstract class IPushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.transsion.push.action.MESSAGE";
    public static final String ACTION_INIT_SUCCESS = "com.transsion.push.action.INIT_SUCCESS";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_MESSAGE_BODY = "message_body";
    public static final String EXTRA_ANDROID_ID = "android_id";
    public static final String EXTRA_CONNECT_ID = "connect_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessageReceive(context, intent.getLongExtra(EXTRA_MESSAGE_ID, 0L), intent.getStringExtra(EXTRA_MESSAGE_BODY));
        } else if (ACTION_INIT_SUCCESS.equals(intent.getAction())) {
            onSdkInitSuccess(context, intent.getStringExtra(EXTRA_ANDROID_ID), intent.getStringExtra(EXTRA_CONNECT_ID));
        }
    }

    public abstract void onMessageReceive(Context context, long transsionMsgId, String msgBody);

    public abstract void onSdkInitSuccess(Context context, String androidId, String connectId);
}
