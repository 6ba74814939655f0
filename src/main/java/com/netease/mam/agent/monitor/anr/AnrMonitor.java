/*
 * Process-wide singleton pairing a file observer with a watch thread; both are created once and
 * started or stopped together.
 */
package com.netease.mam.agent.monitor.anr;

import com.netease.mam.agent.anr.observer.AnrFileObserver;
import com.netease.mam.agent.anr.watch.AnrWatchThread;

/**
 * Monitor for ANR
 */
public class AnrMonitor {
    public AnrWatchThread looperWatcher;
    public AnrFileObserver fileWatcher;

    private AnrMonitor() {
        looperWatcher = new AnrWatchThread();
        fileWatcher = new AnrFileObserver();
    }

    /**
     * The holder class delays creation until the first getInstance, and class initialization makes
     * that happen only once.
     */
    public static class SingletonHolder {
        public static final AnrMonitor INSTANCE = new AnrMonitor();

        public static AnrMonitor getInstance() {
            return INSTANCE;
        }
    }

    public static AnrMonitor getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean startWatching() {
        try {
            // The file watcher starts first; if the thread start throws, false is returned while
            // the file watcher stays started.
            fileWatcher.startWatching();
            looperWatcher.start();
        } catch (Throwable throwable) {
            return false;
        }
        return true;
    }

    public boolean stopWatching() {
        try {
            fileWatcher.stopWatching();
            looperWatcher.stop();
        } catch (Throwable throwable) {
            return false;
        }
        return true;
    }

}
