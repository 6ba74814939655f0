/*
 * Handles the PUSH_ALARM broadcast and ignores every other action. Two PushSwitch checks are made
 * independently, so one alarm can start the target intent service once to sync config, once to
 * report tracker data, both times, or not at all. PushManager is initialised only on the
 * config-sync path, before that service start.
 */
package com.transsion.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.transsion.push.PushManager;
import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import app.push.notify.PushSwitch;

/**
 * Alarm receiver that triggers config sync and tracker reporting.
 */
public class TimerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (!"tpush.intent.action.PUSH_ALARM".equals(action)) {
            return;
        }
        if (PushSwitch.shouldSyncConfig()) {
            PushManager.getInstance().init(context.getApplicationContext());
            PushLogUtils.LOG.log("broadcast, Active reporting lags behind, active reporting");
            Bundle data = new Bundle();
            data.putString("service_type", "sync_config");
            ServiceUtils.startTargetIntentService(context.getApplicationContext(), data);
        }
        // Checked even when config sync also ran, in a separate service start with its own bundle.
        if (PushSwitch.shouldReportTracker()) {
            Bundle data = new Bundle();
            data.putString("service_type", "report_tracker");
            ServiceUtils.startTargetIntentService(context.getApplicationContext(), data);
        }
    }
}
