package app.logging;

import android.util.Log;

/**
 * Writes diagnostic lines to logcat.
 */
public final class Logger {
    public static final Logger instance = new Logger();

    public void log(String message) {
        Log.w("Logger", message);
    }
}
