/*
 * Detects a stalled main thread with a heartbeat. Each loop posts tickTask to the main looper,
 * sleeps for intervalMs, and calls AnrHelper.checkAnr() if the shared sCounter has not moved in
 * that time. The loop ends when the thread is interrupted. It also ends for good if a stall is
 * seen while a debugger is attached.
 */
package com.netease.mam.agent.anr.watch;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.netease.mam.agent.monitor.anr.AnrHelper;
import com.netease.mam.agent.util.Logger2;

public class AnrWatchThread extends Thread {

    public static final String THREAD_NAME = "NAPM_WATCH";
    public static final int WATCH_INTERVAL_MS = 5000;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int intervalMs = WATCH_INTERVAL_MS;
    public static volatile int sCounter;

    public static int getCounter() {
        return sCounter;
    }

    public static int setCounter(int counter) {
        return sCounter = counter;
    }

    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Taking the sum modulo Integer.MAX_VALUE wraps the counter from MAX_VALUE - 1 back to
            // 0, so it never overflows to a negative value.
            setCounter((getCounter() + 1) % Integer.MAX_VALUE);
        }
    };

    @Override
    public void run() {
        setName(THREAD_NAME);
        while (!isInterrupted()) {
            final int count = sCounter;
            mainHandler.post(tickTask);
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                return;
            }

            // the main thread did not run the tick task during the interval
            if (count == sCounter) {
                if (Debug.isDebuggerConnected()) {
                    return;
                }
                Logger2.log("find anr info!");
                AnrHelper.checkAnr();
            }
        }
    }

}
