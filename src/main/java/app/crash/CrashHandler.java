/*
 * Installed as an uncaught-exception handler that, in test mode, appends the stack trace to a
 * crash.log file. It then counts crashes that happen within five seconds of CrashCounter.start. On
 * the third such crash in a row it opens CrashActivity and kills the process. Otherwise it hands
 * the throwable to the handler that was the default when it was constructed. A TimeoutException
 * thrown on FinalizerWatchdogDaemon skips both the counting and the chaining.
 */
package app.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import app.config.ChannelInfo;

import com.fentedex.news.activity.CrashActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeoutException;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context) {
        this.context = context;
        // Captures whichever default handler is installed at construction time, so it must be
        // built before this object replaces it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable throwable) {
        try {
            if (ChannelInfo.isTestMode()) {
                File file;
                // Below API 23 the log goes to a folder on external storage; otherwise it goes to
                // the app cache directory. The stream is opened in append mode, so traces pile up.
                if (ChannelInfo.isTestMode() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    String path = Environment.getExternalStorageDirectory()
                            + File.separator + "netease_ntespm" + File.separator;
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    file = new File(path, "crash.log");
                } else {
                    file = new File(context.getCacheDir(), "crash.log");
                }
                FileOutputStream fos = new FileOutputStream(file, true);
                PrintWriter pw = new PrintWriter(fos);
                throwable.printStackTrace(pw);
                pw.close();
            }
        } catch (FileNotFoundException e) {
        }
        if (!("FinalizerWatchdogDaemon".equals(thread.getName()) &&
                throwable instanceof TimeoutException)) {
            CrashCounter counter = CrashCounter.instance;
            // A crash within five seconds of start counts towards a crash loop; the third one opens the crash screen
            try {
                // lastCrashTime is the time of CrashCounter.start, not of an earlier crash.
                // Cancelling resetTask keeps the count from being wiped back to -1.
                if (System.currentTimeMillis() - counter.lastCrashTime <= 5000L) {
                    CrashCounter.handler.removeCallbacks(CrashCounter.resetTask);
                    int count = counter.prefs.getInt("count", -1);
                    // -1 is treated as zero: stored -1 becomes 1, 1 becomes 2, and 2 becomes 3,
                    // which reaches the limit. commit writes synchronously because the process may
                    // be killed right after.
                    int newCount = (count == -1 ? 0 : count) + 1;
                    counter.prefs.edit().putInt("count", newCount).commit();
                    if (newCount >= 3) {
                        Intent intent = new Intent(context, CrashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
