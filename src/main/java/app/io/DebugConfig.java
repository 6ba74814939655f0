package app.io;

import android.util.Log;

/**
 * Debug switch of the statistics module; while it is on, debug lines go to logcat.
 */
public final class DebugConfig {

    public static boolean debug;

    public static void log(String message) {
        if (debug) {
            Log.d("Athena", message);
        }
    }
}
