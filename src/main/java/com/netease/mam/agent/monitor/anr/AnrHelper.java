/*
 * Confirms and reports ANRs of this process. checkAnr throttles calls to one per 10 seconds and
 * polls ActivityManager for a process in the not-responding state. If that process is this one, it
 * builds an AnrReport from config, device, memory and disk stats plus the main thread stack, then
 * hands it to DataDispatcher. Stack and log text are flattened to one line by turning newlines
 * into pipes. The polling can take minutes, and the calling thread waits the whole time.
 */
package com.netease.mam.agent.monitor.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.dispatch.DataDispatcher;
import com.netease.mam.agent.sysinfo.SystemInfoUtil;
import com.netease.mam.agent.util.DeviceUtil2;
import com.netease.mam.agent.util.Logger2;

import java.util.List;

/**
 * Helper for ANR
 */
public class AnrHelper {
    /**
     * Shared across all calls without locking; it is set whenever a check passes the throttle,
     * whether or not an ANR is then found.
     */
    public static long lastAnrTime = 0;
    public static final String REASON_PREFIX = "Reason: ";
    /**
     * A soft limit: it is checked before each frame is appended, so the output may run one frame
     * plus the suffix past it.
     */
    public static final int MAX_STACK_LENGTH = 15000;
    public static final String TRUNCATED_SUFFIX = "\n[Stack is too long,has been truncated!]";

    /**
     * Retries are counted from 0, so findAnrProcessInfo queries at most 21 times.
     */
    public static final int MAX_RETRY_COUNT = 20;
    public static final long ANR_RETRY_INTERVAL_MS = 10000L;
    public static final long ANR_CHECK_INTERVAL_MS =  10000L;
    public static final int NOT_FOUND = -1;

    public static final String EMPTY_STRING = "";
    public static final String SEPARATOR = "|";
    public static final String NEWLINE = "\n";
    public static final String OPEN_PAREN = "(";

    public static void checkAnr() {
        Context context = MamAgent.get().getAgentContext();
        if (context == null) {
            return;
        }

        // 判断是否要上报
        long now = System.currentTimeMillis();
        // Example: a check 5,000 ms after the last one is dropped, while one 10,000 ms after
        // passes.
        if (now - lastAnrTime < ANR_RETRY_INTERVAL_MS) {
            Logger2.info("should not process ANR too Fre in " + ANR_RETRY_INTERVAL_MS + "ms");
            return;
        }
        lastAnrTime = now;

        // 检查ANR信息
        ActivityManager.ProcessErrorStateInfo info = findAnrProcessInfo(context);
        if (info == null) {
            Logger2.info("can't find errorStateInfo");
            return;
        }
        // The error list can name other processes; only an ANR in this process is reported.
        if (info.pid != android.os.Process.myPid()){
            return;
        }

        // 上报ANR
        reportAnr(context, info);
    }

    public static void reportAnr(Context context, ActivityManager.ProcessErrorStateInfo info) {
        AnrReport anrReport = buildAnrRecord(context, MamAgent.get().getConfig(), info);
        DataDispatcher.getInstance().enqueueAnr(anrReport);
    }

    //获取主线程的堆栈
    public static String getMainThreadStack() {
        Looper mainLooper = Looper.getMainLooper();
        Thread mainThread = mainLooper.getThread();
        StackTraceElement[] mainStackElements = mainThread.getStackTrace();
        final StringBuilder mainStack = new StringBuilder();
        // Each frame becomes one line; the stack is read from another thread, so it shows wherever
        // the main thread is at this instant.
        if (mainStackElements != null && mainStackElements.length > 0) {
            for (StackTraceElement e : mainStackElements) {
                if(mainStack.length() >= MAX_STACK_LENGTH){
                    mainStack.append(TRUNCATED_SUFFIX);
                    break;
                }
                mainStack.append(e.toString());
                mainStack.append(NEWLINE);
            }
        }
        return mainStack.toString();
    }

    public static String escapeNewlines(String raw){
        // Empty or null input gives null, which AnrReport.toJson later writes as an empty string;
        // carriage returns are kept.
        if(TextUtils.isEmpty(raw)){
            return null;
        }
        return raw.replace(NEWLINE, SEPARATOR);
    }

    /**
     * The output is the reason, a pipe, shortMsg and a newline, followed by the main thread stack
     * with one frame per line.
     */
    public static String buildAnrMessage(ActivityManager.ProcessErrorStateInfo info){
        String reason = extractReason(info);

        StringBuilder msg = new StringBuilder();
        msg.append(reason);
        msg.append(SEPARATOR);
        msg.append(info.shortMsg);
        msg.append(NEWLINE);
        msg.append(getMainThreadStack());
        return msg.toString();
    }

    public static final int ERROR = -1;

    public static ActivityManager.ProcessErrorStateInfo findAnrProcessInfo(Context context) {
        if (null == context) {
            return null;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return null;
        }
        int retry = 0;
        while (true) {
            List<ActivityManager.ProcessErrorStateInfo> processOfError =
                    activityManager.getProcessesInErrorState();
            // A null list skips the sleep, so the next query comes at once. A non-null list
            // without a match waits 10 s, which adds up to about 210 s of blocking before null.
            if (processOfError != null) {
                for (ActivityManager.ProcessErrorStateInfo item : processOfError) {

                    // The first entry in the not-responding state wins; crashed entries are passed
                    // over.
                    if (null != item && item.condition ==  ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) { //==1 is crash
                        return item;
                    }
                }
                try {
                    Thread.sleep(ANR_CHECK_INTERVAL_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (retry++ >= MAX_RETRY_COUNT) {
                return null;
            }
        }
    }

    /**
     * Example: longMsg "ANR in app\nReason: Input dispatching timed out (Waiting)\nLoad: 1.0"
     * yields "Input dispatching timed out". The text after the prefix up to the next newline is
     * taken, then cut at the first parenthesis and trimmed.
     */
    public static String extractReason(ActivityManager.ProcessErrorStateInfo info){
        String reason = null;
        String source = info.longMsg;
        if(source != null){
            int pos = source.indexOf(REASON_PREFIX);
            if(pos != NOT_FOUND){
                // A reason line with no newline after it is ignored, which leaves the shortMsg
                // fallback.
                int second = source.indexOf(NEWLINE, pos + 1);
                if(second != NOT_FOUND){
                    reason = source.substring(pos + REASON_PREFIX.length(), second);
                }
            }
        }

        // Fall back to the short message when no reason line was found
        if(reason == null || EMPTY_STRING.equals(reason)){
            reason = info.shortMsg;
        }

        int pos = reason.indexOf(OPEN_PAREN);
        if(pos != NOT_FOUND){
            reason = reason.substring(0, pos).trim();
        }
        return reason;
    }

    public static AnrReport buildAnrRecord(Context context, AgentConfig config, ActivityManager.ProcessErrorStateInfo info) {
        // Raw system log: process name, short message and long message, separated by blank lines;
        // escapeNewlines later joins it into one line.
        String crashInfo = info.processName + ":" + "\r\n " + info.shortMsg + "\n";
        crashInfo += "\n";
        crashInfo += info.longMsg;
        crashInfo += "\n";
        crashInfo += "\n";

        AnrReport anrReport = new AnrReport();
        anrReport.setUserTag(config.getProductUserId());
        anrReport.setLaunchTime(config.getLaunchTime());
        anrReport.setAnrTime(System.currentTimeMillis());
        // The package name comes from the agent context, not from the context argument.
        anrReport.setPackageName(MamAgent.get().getAgentContext().getPackageName());
        anrReport.setPhoneModel(DeviceUtil2.getPhoneModel());
        anrReport.setSystemVersion(DeviceUtil2.getSystemVersion());
        anrReport.setUserName(config.getUserName());
        anrReport.setMemory(SystemInfoUtil.getAvailMemoryText(context));
        anrReport.setMemoryRatio(SystemInfoUtil.getMemoryUsagePercent(context));
        anrReport.setCpu(SystemInfoUtil.getCpuModel());
        anrReport.setChannel(config.getChannel());
        anrReport.setStack(escapeNewlines(buildAnrMessage(info)));
        anrReport.setSystemLog(escapeNewlines(crashInfo));
        anrReport.setDisk(SystemInfoUtil.getDataFreeSpaceText(context));
        anrReport.setDiskRatio(SystemInfoUtil.getDataUsagePercent());
        anrReport.setSdCard(SystemInfoUtil.getExternalFreeSpaceText(context));
        anrReport.setSdCardRatio(SystemInfoUtil.getExternalUsagePercent(context));
        return anrReport;
    }
}
