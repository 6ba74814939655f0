package app.daemon.core.manager;

import app.daemon.core.manager.listener.DaemonListener;

/**
 * Settings of the keep-alive jobs (KLJobService).
 */
public class DaemonManager {
    public static final DaemonManager instance = new DaemonManager();

    public final Config config = new Config();

    public static DaemonManager getInstance() {
        return instance;
    }

    public static class Config {
        /**
         * Period of the repeating job and latency of the one-shot jobs; 15 minutes unless changed.
         */
        public long intervalMillis = 1000 * 60 * 15;
        public long flexIntervalMillis = 1000 * 60 * 15;
        public DaemonListener listener;
    }
}
