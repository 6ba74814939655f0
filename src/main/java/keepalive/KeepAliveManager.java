package keepalive;

/**
 * Settings of the keep-alive part: how often the account sync runs and which process suffix marks
 * the keep-alive process.
 */
public final class KeepAliveManager {

    public static final class Config {
        /**
         * Seconds between periodic account syncs, the same 15 minutes as the keep-alive jobs.
         */
        public long syncPeriod = 15 * 60;
        public String processSuffix = ":keepalive";
    }

    public static final KeepAliveManager INSTANCE = new KeepAliveManager();

    public final Config config = new Config();

    public static KeepAliveManager getInstance() {
        return INSTANCE;
    }
}
