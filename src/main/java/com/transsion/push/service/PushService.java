package com.transsion.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.transsion.push.PushManager;
import com.transsion.push.bean.PushMessage;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.lib.data.json.codec.util.MediaTrackUtils;
import app.push.notify.ImageDownloadTask;
import app.push.notify.LaunchActivityTask;
import app.push.util.PushMarkerImpl;
import app.util3.AppContextHolder;

/**
 * Does the push work the receivers hand over through ServiceUtils (action
 * tpush.intent.action.PUSH_SERVICE), one job at a time off the main thread, selected by
 * "service_type": "channel_message" shows the message as a notification, "message" hands a
 * transparent message to the app. Config sync, tracker and click-url reports need the push server,
 * which is not reached here; they are only logged.
 */
public class PushService extends Service {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || !ServiceUtils.ACTION_PUSH_SERVICE.equals(intent.getAction()) || intent.getExtras() == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final Bundle data = intent.getExtras();
        final int id = startId;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handle(data);
                } catch (Exception e) {
                    PushLogUtils.LOG.error(e);
                }
                stopSelf(id);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    public void handle(Bundle data) {
        AppContextHolder.init(getApplicationContext());
        PushManager.getInstance().init(getApplicationContext());
        String serviceType = data.getString("service_type");
        if ("channel_message".equals(serviceType) || "message".equals(serviceType)) {
            PushMessage message = MediaTrackUtils.fromJson(data.getString("message"), PushMessage.class);
            if (message == null) {
                PushLogUtils.LOG.error("push service, message empty");
                return;
            }
            if (TextUtils.isEmpty(message.packageName)) {
                message.packageName = getPackageName();
            }
            if ("channel_message".equals(serviceType)) {
                // Downloads the message's images, then PushNotifier shows the notification.
                new ImageDownloadTask(message, new PushMarkerImpl()).run();
            } else {
                new LaunchActivityTask(message).run();
            }
        } else {
            PushLogUtils.LOG.info("push service, no push server for " + serviceType);
        }
    }
}
