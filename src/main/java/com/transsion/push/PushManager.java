package com.transsion.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.transsion.push.broadcast.TimerBroadcastReceiver;
import com.transsion.push.config.PushRepository;
import com.transsion.push.tracker.Tracker;

import push.receiver.ConnectivityReceiver;

/**
 * Entry point of the push module. Nothing arrives by itself: messages only come in through the
 * receivers. Init registers ConnectivityReceiver for network changes (Android 7+ hands
 * CONNECTIVITY_CHANGE only to receivers registered in code) and sets the hourly
 * tpush.intent.action.PUSH_ALARM that TimerBroadcastReceiver takes.
 */
public class PushManager {
    public static final PushManager instance = new PushManager();
    public Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            PushRepository.getInstance().init(this.context);
            this.context.registerReceiver(new ConnectivityReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            Intent alarm = new Intent("tpush.intent.action.PUSH_ALARM").setClass(this.context, TimerBroadcastReceiver.class);
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HOUR, PendingIntent.getBroadcast(this.context, 0, alarm, PendingIntent.FLAG_IMMUTABLE));
        }
    }

    public void getClientId(IClientIdListener listener) {
        PushRepository.getInstance().requestClientId(listener);
    }

    public void trackClick(long messageId) {
        Tracker.getInstance().trackClick(messageId);
    }

    /**
     * Drops the topic from the stored topic list; the listener, when given, hears the result.
     */
    public void unsubscribeFromTopic(String topic, IClientIdListener listener) {
        PushRepository repository = PushRepository.getInstance();
        String topics = repository.getSpValue("topics");
        StringBuilder kept = new StringBuilder();
        for (String t : topics.split(",")) {
            if (!t.isEmpty() && !t.equals(topic)) {
                if (kept.length() > 0) {
                    kept.append(',');
                }
                kept.append(t);
            }
        }
        repository.putSpValue("topics", kept.toString());
        if (listener != null) {
            listener.onSuccess(topic);
        }
    }
}
