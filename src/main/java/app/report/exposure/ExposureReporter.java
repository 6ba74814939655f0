/*
 * Sends exposure events through NewsUtils from one lazily created shared instance. Reports with a
 * positive exposure time go out directly when the caller requires it; otherwise they are sent only
 * if they beat the last time recorded for the same key by more than 500 ms.
 */
package app.report.exposure;

import app.config.AppConfig;
import app.identity.HashUtil;
import app.identity.NewsUtils;
import app.report.Report;

public class ExposureReporter {

    public static ExposureReporter instance;

    public static ExposureReporter getInstance() {
        if(instance == null) {
            synchronized (ExposureReporter.class) {
                if(instance == null) {
                    instance = new ExposureReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every caller; keys come from buildKey, values are the last reported exposure time.
     */
    public static LruTimeCache<String, Long> cache = new LruTimeCache<>(1000);

    public void report(Report.Builder builder, boolean should) {
        Report report = builder.build();
        if(AppConfig.isTest) {
            report.toString();
        }
        if(report.intervalTime > 0) {
            if(should) {
                NewsUtils.reportNewsEvent(report);
            } else {
                Long last = cache.get(buildKey(report));
                // With no earlier entry m is 0. Example: last 1200, new 1600 gives m 1700, so
                // nothing is sent; new 1800 is sent and stored.
                long m = last != null ? last + 500 : 0;
                if(m < report.intervalTime) {
                    // 本次曝光时长比上次记录的多出500ms以上才上报
                    cache.put(buildKey(report), report.intervalTime);
                    NewsUtils.reportNewsEvent(report);
                }
            }

        }
    }

    public final String buildKey(Report report) {
        return HashUtil.md5((report.itemId + "_" + (report.refer) + "_" + (report.sourceType) + "_" + (report.action)));
    }

}
