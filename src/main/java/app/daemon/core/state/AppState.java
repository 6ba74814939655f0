package app.daemon.core.state;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import app.context.AppContext;

/**
 * The running app as the keep-alive jobs see it: its context and when its process started
 * (wall-clock milliseconds).
 */
public class AppState {
    public static Context context = AppContext.context;

    public static long startTime = System.currentTimeMillis()
            - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
}
