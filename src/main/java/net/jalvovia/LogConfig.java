/*
 * Holds the shared static settings read by HttpEventLogger: whether logging is on, where the log
 * file goes, its name parts and the level threshold.
 */
package net.jalvovia;

import app.config.AppConfig;

public class LogConfig {
    /**
     * Logging is on only in test builds.
     */
    public static boolean loggingEnabled = AppConfig.isTest;
    public static String logDirectory = "/mnt/sdcard/afnews/log";
    public static String logTag = "more";
    public static String fileExtension = "log";
    public static String currentLogFile = "";
    /**
     * Levels 2 and 3 let ERROR entries reach the file; HttpEventLogger's static block resets this
     * to 0 when it loads.
     */
    public static int logLevel = 0;

    public static enum LogLevel {
        INFO, DEBUG, VERBOSE, WARN, ERROR;

        private LogLevel() {
        }
    }
}
