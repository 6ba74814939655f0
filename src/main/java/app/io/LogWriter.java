package app.io;

import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util3.AppContextHolder;

/**
 * Logger of one tag. Console output goes to logcat; file output appends each line to
 * files/log/TAG.log of the app, on a background thread.
 */
public class LogWriter {

    public static class Builder {
        public String tag = "LogWriter";
        public boolean consoleOutput = true;
        public boolean fileOutput;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogWriter build() {
            return new LogWriter(this);
        }
    }

    public static final ExecutorService FILE_EXECUTOR = Executors.newSingleThreadExecutor();

    public final Builder config;
    public final String tag;
    public final boolean consoleOutput;
    public final boolean fileOutput;

    public LogWriter(Builder builder) {
        this.config = builder;
        this.tag = builder.tag;
        this.consoleOutput = builder.consoleOutput;
        this.fileOutput = builder.fileOutput;
    }

    public void d(String message) {
        write(Log.DEBUG, message);
    }

    public void debug(String message) {
        write(Log.DEBUG, message);
    }

    public void info(String message) {
        write(Log.INFO, message);
    }

    public void warn(String message) {
        write(Log.WARN, message);
    }

    public void error(String message) {
        write(Log.ERROR, message);
    }

    public void error(Throwable throwable) {
        write(Log.ERROR, Log.getStackTraceString(throwable));
    }

    public void log(Object message) {
        write(Log.INFO, String.valueOf(message));
    }

    /**
     * Logs content under the tag; type is a log level (2 verbose to 7 assert), with 0x20 added
     * for content that is JSON text, which is then written indented.
     */
    public void write(int type, String tag, Object content) {
        String message = String.valueOf(content);
        if ((type & 0x20) != 0) {
            try {
                message = new org.json.JSONObject(message).toString(2);
            } catch (org.json.JSONException ignored) {
                // Not an object: written as it is.
            }
        }
        if (consoleOutput) {
            Log.println(type & 0x0F, tag, message);
        }
    }

    public void write(int priority, String message) {
        if (consoleOutput) {
            Log.println(priority, tag, String.valueOf(message));
        }
        if (fileOutput && AppContextHolder.appContext != null) {
            File dir = new File(AppContextHolder.appContext.getFilesDir(), "log");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
            String line = time + " " + tag + " " + message + "\n";
            FILE_EXECUTOR.execute(new ScopedAppendFileTask(this, new File(dir, tag + ".log").getPath(), line, null));
        }
    }
}
