package com.netease.caipiao.dcsdk.report.strategy;

import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reports the cached events at a fixed interval while the SDK runs.
 */
public class ScheduleReportStrategy extends ReportStrategy {
    public static final long DEFAULT_PERIOD = 60 * 1000;

    public Timer timer;

    @Override
    public synchronized void invoke() {
        if (timer != null) {
            return;
        }
        // A daemon timer, so it never keeps the process alive.
        timer = new Timer("dcsdk-report", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug("schedule", "schedule stub!");
                report(EventCache.getInstance().getEvents(), 2);
            }
        }, DEFAULT_PERIOD, DEFAULT_PERIOD);
    }

    @Override
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void stub(StubType stubType, Object... params) {

    }
}
