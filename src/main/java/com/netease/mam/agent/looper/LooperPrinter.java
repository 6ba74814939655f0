/*
 * Times each span between a message starting with ">>" and the next one starting with "<<", via
 * onMessage; spans of 200 ms or less, or seen while a debugger is attached, return early. The
 * println override does nothing.
 */
package com.netease.mam.agent.looper;

import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.netease.mam.agent.sysinfo.CpuUsageMonitor;

public class LooperPrinter implements Printer {

    public static final String START_MARKER = ">>";
    public static final String END_MARKER = "<<";
    public static final int SLOW_THRESHOLD_MS = 200;
    public static final String TAG = LooperPrinter.class.getSimpleName();

    public long startTime;
    public String lastMessage;
    public String label;
    public Thread thread;

    public LooperPrinter(String label, Thread thread) {
        this.label = label;
        this.thread = thread;
    }

    private void dumpStack(long currentTime, long duration) {
        CpuUsageMonitor.readCpuUsage();
        thread.getStackTrace();
    }

    @Override
    public void println(String x) {
    }

    public void onMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (message.startsWith(START_MARKER)) {
            // startTime persists until the next start marker, so an end marker pairs with the
            // latest start; uptimeMillis stops in deep sleep, so sleep time is not counted.
            startTime = SystemClock.uptimeMillis();
            lastMessage = message;
        } else if (message.startsWith(END_MARKER)) {
            long endUptimeMills = SystemClock.uptimeMillis();
            long duration = endUptimeMills - startTime;
            // E.g. start at 1000 and end at 1250 gives 250, past the threshold; exactly 200
            // returns here.
            if (duration <= SLOW_THRESHOLD_MS) {
                return;
            }

            if (Debug.isDebuggerConnected()) {
                return;
            }
        }
    }
}
