/*
 * Tracks a crash loop across the process. start records the start time, opens the "crash_counter"
 * preferences and schedules resetTask five seconds later. CrashHandler reads lastCrashTime and
 * prefs from the shared instance, and it cancels resetTask when a crash arrives within that
 * window, so the stored count only survives across quick successive crashes.
 */
package app.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.io.File;

public class CrashCounter {
    public static CrashCounter instance = new CrashCounter();
    public static Handler handler = new Handler();
    public SharedPreferences prefs;
    public long lastCrashTime = 0;
    /**
     * Writes -1 as the "no recent crashes" marker once the process has stayed up past the window;
     * exceptions, such as prefs still being null, are swallowed.
     */
    public static Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            try {
                instance.prefs.edit().putInt("count", -1).apply();
            } catch (Exception e) {
            }
        }
    };

    public static CrashCounter getInstance() {
        return instance;
    }

    public void start(Context context) {
        if (context == null)
            return;

        try {
            lastCrashTime = System.currentTimeMillis();
            prefs = context.getSharedPreferences("crash_counter", Context.MODE_PRIVATE);

            // Removing before posting keeps at most one pending reset, even if start is called
            // more than once.
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Files and empty or unlistable directories are deleted directly; other directories are
     * emptied depth-first and then deleted. Any exception stops that branch silently.
     */
    public void deleteRecursively(File rootFile) {
        try {
            if (rootFile.isFile() || (rootFile.isDirectory() &&
                    (rootFile.listFiles() == null || rootFile.listFiles().length == 0))) {
                rootFile.delete();
            } else {
                File[] files = rootFile.listFiles();
                for (File file : files) {
                    deleteRecursively(file);
                }
                rootFile.delete();
            }
        } catch (Exception e) {
        }
    }
}
