package bundlemanager;

/**
 * Short form of PluginLog used by the boot and download tasks.
 */
public final class Logger {

    public static void trace(String msg) {
        PluginLog.log("DEX", msg);
    }

    public static void log(String tag, String msg) {
        PluginLog.log(tag, msg);
    }
}
