package bundlemanager;

import android.util.Log;

import net.jalvovia.LogConfig;
import net.jalvovia.LogConfig.LogLevel;

/**
 * Plug-in framework log; writes to logcat under LogConfig.logTag while LogConfig.loggingEnabled.
 */
public final class PluginLog {
    public static boolean enabled = LogConfig.loggingEnabled;

    public static void log(String msg) {
        log(LogLevel.DEBUG, LogConfig.logTag, msg, null);
    }

    public static void log(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        log(LogLevel.ERROR, tag, msg, t);
    }

    public static void debug(String msg) {
        log(LogLevel.DEBUG, LogConfig.logTag, msg, null);
    }

    public static void log(LogLevel level, String tag, String msg, Throwable t) {
        if (!enabled) {
            return;
        }
        switch (level) {
            case ERROR:
                Log.e(tag, String.valueOf(msg), t);
                break;
            case WARN:
                Log.w(tag, String.valueOf(msg), t);
                break;
            case VERBOSE:
                Log.v(tag, String.valueOf(msg), t);
                break;
            case INFO:
                Log.i(tag, String.valueOf(msg), t);
                break;
            default:
                Log.d(tag, String.valueOf(msg), t);
                break;
        }
    }
}
