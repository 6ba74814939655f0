/*
 * Runs as an Android JobService. On creation it copies the interval settings from the
 * DaemonManager config into static fields, and it calls the config listener's onTick when the
 * service starts within five seconds of AppState.startTime. Each started job whose id is one of
 * three known values is passed back to NewsUtils.scheduleJob with that id. Every job reports
 * itself finished as soon as onStartJob returns.
 */
package com.drarivio.sdk.core.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.identity.NewsUtils;
import app.daemon.core.manager.DaemonManager;
import app.daemon.core.manager.listener.DaemonListener;
import app.daemon.core.state.AppState;

@TargetApi(21)
public class KLJobService extends JobService {

    /**
     * Both default to 900000 ms (1000 * 60 * 15, fifteen minutes) until onCreate replaces them
     * with the config values.
     */
    public static long intervalMillis = 1000 * 60 * 15;
    public static long flexIntervalMillis = 1000 * 60 * 15;

    @Override
    public void onCreate() {
        super.onCreate();
        intervalMillis = DaemonManager.getInstance().config.intervalMillis;
        flexIntervalMillis = DaemonManager.getInstance().config.flexIntervalMillis;
        DaemonListener listener = DaemonManager.getInstance().config.listener;
        // For example, with startTime 10000 the listener fires at 13000 (3000 < 5000) but not at
        // 16000.
        if (listener != null && System.currentTimeMillis()- AppState.startTime < 5000) {
            listener.onTick();
        }
    }

    /**
     * 任务执行的逻辑写在这
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        int action = params.getJobId();
        switch (action) {
            case 4569:
            case 8983:
            case 9992:{
                NewsUtils.scheduleJob(AppState.context, action);
                break;
            }

            default: {
                break;
            }
        }
        // Returning false tells JobScheduler the work is already done, so no jobFinished call
        // follows.
        return false;

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a stopped job.
        return false;
    }
}
