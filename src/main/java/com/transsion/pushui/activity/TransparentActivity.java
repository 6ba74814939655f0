package com.transsion.pushui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.broadcast.IPushBroadcastReceiver;
import com.transsion.push.utils.PushLogUtils;

import app.lib.data.json.codec.util.MediaTrackUtils;

/**
 * Started (with no UI of its own) to bring a transparent push message into the app: the message's
 * id and data are broadcast to the app's IPushBroadcastReceiver, then the activity closes.
 */
public class TransparentActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PushMessage message = MediaTrackUtils.fromJson(getIntent().getStringExtra("message"), PushMessage.class);
            if (message != null) {
                // Sent to each receiver of this package that extends IPushBroadcastReceiver.
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS);
                if (packageInfo.receivers != null) {
                    for (ActivityInfo receiver : packageInfo.receivers) {
                        if (IPushBroadcastReceiver.class.isAssignableFrom(Class.forName(receiver.name))) {
                            Intent intent = new Intent(IPushBroadcastReceiver.ACTION_MESSAGE);
                            intent.setClassName(getPackageName(), receiver.name);
                            intent.putExtra(IPushBroadcastReceiver.EXTRA_MESSAGE_ID, message.messageId);
                            intent.putExtra(IPushBroadcastReceiver.EXTRA_MESSAGE_BODY, message.transData);
                            sendBroadcast(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PushLogUtils.LOG.error(e);
        }
        finish();
    }
}
