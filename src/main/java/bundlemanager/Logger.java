package bundlemanager;

/**
 * Short form of Logger2 used by the boot and download tasks.
 */
public final class Logger {

    public static void trace(String msg) {
        Logger2.log("DEX", msg);
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
