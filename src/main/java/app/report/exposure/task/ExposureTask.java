/*
 * Runs one exposure report for a report builder: records which of its image URLs are already in
 * Glide's cache, sets the exposure time since startTime and passes the builder to
 * ExposureReporter. startTime must come from SystemClock.elapsedRealtime, since it is subtracted
 * from that clock.
 */
package app.report.exposure.task;

import android.os.SystemClock;

import java.util.Arrays;

import app.context.AppContext;
import app.report.Report;
import app.report.exposure.ExposureReporter;
import app.util.GlideUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ExposureTask implements Runnable {

    public final Report.Builder reportBuilder;
    public final boolean checkInterval;
    public final long startTime;

    public ExposureTask(Report.Builder builder, boolean checkInterval, long startTime) {
        this.reportBuilder = builder;
        this.checkInterval = checkInterval;
        this.startTime = startTime;
    }

    @Override
    public void run() {

        if (reportBuilder != null) {
            int extraCount = reportBuilder.extras == null ? 0 : reportBuilder.extras.size();
            int tagCount = reportBuilder.tags == null ? 0 : reportBuilder.tags.size();
            int count = Math.max(extraCount, tagCount);
            // Each slot ends as 2 if the extra at that index is cached, else 1 if the tag at the
            // same index is cached, else 0.
            int[] cacheStates = new int[count];
            for (int i = 0; i < extraCount; i++) {
                String extra = reportBuilder.extras.get(i);
                boolean isCached = GlideUtil.isImageCached(AppContext.AppContext, extra);
                cacheStates[i] += isCached ? 2 : 0;
            }

            for (int i = 0; i < tagCount; i++) {
                String tag = reportBuilder.tags.get(i);
                if (cacheStates[i] == 0) {
                    boolean isCached = GlideUtil.isImageCached(AppContext.AppContext, tag);
                    cacheStates[i] = isCached ? 1 : 0;
                }
            }
            if (count > 0) {
                // Written as text such as [2, 0, 1]; left unchanged when both lists are empty.
                reportBuilder.followTopics = Arrays.toString(cacheStates);
            }
            if (checkInterval) {
                long remoteConfigVal = FirebaseRemoteConfig.getInstance().getLong("exposure_interval_mils");
                // With checkInterval the report is sent as required only once the time reaches the
                // remote threshold. Example: start 10000, now 12500, threshold 2000 sends 2500.
                if ((SystemClock.elapsedRealtime() - startTime) >= remoteConfigVal) {

                    // 超过间隔时间则上报曝光
                    reportBuilder.intervalTime = SystemClock.elapsedRealtime() - startTime;
                    ExposureReporter.getInstance().report(reportBuilder, true);
                }
            } else {
                reportBuilder.intervalTime = SystemClock.elapsedRealtime() - startTime;
                // Without checkInterval the reporter's 500 ms repeat filter decides whether it is
                // sent.
                ExposureReporter.getInstance().report(reportBuilder, false);
            }

        }

    }
}
