package com.transsion.push.utils;

import app.io.LogWriter;

/**
 * The push module's console logger.
 */
public class PushLogUtils {
    public static LogWriter LOG;

    static {
        LogWriter.Builder builder = new LogWriter.Builder();
        builder.tag("Push");
        builder.consoleOutput = true;
        builder.fileOutput = false;
        LOG = builder.build();
    }
}
