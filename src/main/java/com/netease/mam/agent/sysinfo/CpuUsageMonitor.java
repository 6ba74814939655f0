/*
 * Reads system-wide CPU time from the aggregate line of /proc/stat and this process's CPU time
 * from /proc/<pid>/stat. It reports how much each grew since the previous sample, as whole
 * percentages. readCpuUsage reads one line from each file and passes both to computeCpuUsage,
 * which keeps the previous sample in static fields shared by every caller. The first call after
 * class load or reset() only records a baseline and returns an empty string; later calls return
 * the formatted deltas.
 */
package com.netease.mam.agent.sysinfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CpuUsageMonitor {

    public static final String TAG = "a";
    // user, system, idle, and iowait
    public static long lastUserTime = 0;
    public static long lastSystemTime = 0;
    public static long lastIdleTime = 0;
    public static long lastIoWaitTime = 0;
    // total cpu time
    public static long lastTotalTime = 0;
    // current app process
    public static long lastAppTime = 0;

    public static final int READ_BUFFER_SIZE = 1000;
    public static final String PROC_STAT_PATH = "/proc/stat";
    public static final String PROC_PID_STAT_FORMAT = "/proc/%d/stat";
    /**
     * Resolved from Process.myPid() on the first read and reused afterwards; 0 means not yet
     * resolved.
     */
    public static int pid = 0;

    public static String readCpuUsage() {
        BufferedReader cpuReader = null;
        BufferedReader appReader = null;
        try{
            cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream(PROC_STAT_PATH)), READ_BUFFER_SIZE);
            String totalStat = cpuReader.readLine();
            String appStat = "";
            totalStat = totalStat == null ? "" : totalStat;
            if(pid == 0){
                pid = android.os.Process.myPid();
            }
            appReader = new BufferedReader(new InputStreamReader(new FileInputStream(String.format(PROC_PID_STAT_FORMAT, pid))), READ_BUFFER_SIZE);
            String appLine = appReader.readLine();
            appStat = appLine == null ? "" : appLine;
            return computeCpuUsage(totalStat, appStat);
        } catch (Throwable e){
        } finally {
            try {
                if (cpuReader != null) {
                    cpuReader.close();
                }
                if (appReader != null) {
                    appReader.close();
                }
            } catch (IOException e) {
            }
        }
        // Reached after any failure, such as an unreadable file or a non-numeric field; the
        // previous sample is left as it was.
        return null;
    }

    public static String computeCpuUsage(String totalStatString, String appStatString){
        // parse total field from stat string
        String[] totalStats = totalStatString.split(" ");
        // An empty or short line ends here with null, which also leaves the baseline untouched.
        if (totalStats.length < 9) {
            return null;
        }
        // fields: [2] user, [3] nice, [4] system, [5] idle, [6] iowait, [7] irq, [8] softirq
        long totalUserTime = Long.parseLong(totalStats[2]);
        long totalNiceTime = Long.parseLong(totalStats[3]);
        long totalSystemTime = Long.parseLong(totalStats[4]);
        long totalIdleTime = Long.parseLong(totalStats[5]);
        long totalIoWaitTime = Long.parseLong(totalStats[6]);
        // The aggregate line starts with "cpu" followed by two spaces, so splitting on one space
        // puts an empty token at index 1 and user time at index 2. Steal and guest columns are
        // left out of the total.
        long totalCpuTime = Long.parseLong(totalStats[8])
                + (Long.parseLong(totalStats[7]) + (totalNiceTime + totalUserTime + totalSystemTime + totalIdleTime + totalIoWaitTime));

        // parse total app time from pid stat string
        String[] appStats = appStatString.split(" ");
        if (appStats.length < 17){
            return null;
        }
        // Indices 13 to 16 hold the process's user and system ticks plus those of its waited-for
        // children.
        long appTime = (Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]) + Long.parseLong((appStats[15]))) + Long.parseLong(appStats[16]);

        // cpu
        StringBuilder result = new StringBuilder();
        // Example: previous total 10000 and idle 6000, now total 11000 and idle 6600, gives cost
        // 1000 and idle 600, so "cpu:40% ". Integer division truncates each share, and the full
        // result looks like "cpu:40% app:5% [user:25% system:10% ioWait:2% ]".
        if(lastTotalTime != 0) {
            long costTotalTime = (totalCpuTime - lastTotalTime);
            long costIdleTime = (totalIdleTime - lastIdleTime);
            result.append("cpu:");
            result.append((costTotalTime - costIdleTime)*100/costTotalTime);
            result.append("% ");
            // app
            result.append("app:");
            result.append((appTime - lastAppTime)*100/costTotalTime);
            result.append("% ");
            result.append("[");
            // user
            result.append("user:");
            result.append((totalUserTime - lastUserTime)*100/costTotalTime);
            result.append("% ");
            // system
            result.append("system:");
            result.append((totalSystemTime - lastSystemTime)*100/costTotalTime);
            result.append("% ");
            // iowait
            result.append("ioWait:");
            result.append((totalIoWaitTime - lastIoWaitTime)*100/costTotalTime);
            result.append("% ]");
        }

        // Stored only after formatting, so the next call measures from this sample.
        lastUserTime = totalUserTime;
        lastSystemTime = totalSystemTime;
        lastIdleTime = totalIdleTime;
        lastIoWaitTime = totalIoWaitTime;
        lastTotalTime = totalCpuTime;
        lastAppTime = appTime;
        return result.toString();
    }

    /**
     * Clearing lastTotalTime makes the next computeCpuUsage call return "" and start a fresh
     * baseline.
     */
    public static void reset() {
        lastUserTime = 0;
        lastSystemTime = 0;
        lastIdleTime = 0;
        lastIoWaitTime = 0;
        lastTotalTime = 0;
        lastAppTime = 0;
    }

}
