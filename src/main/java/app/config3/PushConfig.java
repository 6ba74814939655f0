/*
 * Holds push settings as public mutable fields, and the constructor sets their defaults.
 * pushDuration() returns the configured duration, but a system property can override it when
 * ReportConfig.useTestHost is set. toString() renders a subset of the fields.
 */
package app.config3;

import app.chat.helper.AppHelper;
import app.report2.ReportConfig;
import app.util3.AppContextHolder;

public class PushConfig {
    public int streamFlag;
    public int urHash;
    public long pushDurationConfig;
    public int netWorkFlag;
    public int gMin;
    public int gMax;
    public int gMode;
    public int dataLimit;
    public int dataFlag;
    public long pushTime;
    public int loopFlag;
    public int sampleFlag;
    public int retryCount;
    public long cacheExpireMs;

    /**
     * Any exception during the override lookup is swallowed, and pushDurationConfig is returned.
     * This includes the NullPointerException that getAppContext throws before
     * AppContextHolder.init has run.
     */
    public long pushDuration() {
        long pushDuration = pushDurationConfig;
        try {
            if (ReportConfig.useTestHost) {
                pushDuration = AppHelper.getSystemPropertyLong(AppContextHolder.getAppContext(), "debug.athena.push_during", pushDuration);
            }
        } catch (Exception e) {
        }
        return pushDuration;
    }

    public PushConfig() {
        streamFlag = 1;
        urHash = 100;
        pushDurationConfig = 0;
        netWorkFlag = 0;
        gMin = 0;
        gMax = 100;
        gMode = 0;
        dataLimit = 100;
        dataFlag = -1;
        pushTime = 0;
        loopFlag = 0;
        retryCount = 0;
        sampleFlag = 0;
        // 10 * 60 * 1000 = 600000 ms, which is ten minutes.
        cacheExpireMs = 10 * 60 * 1000;
    }

    @Override
    public String toString() {
        final StringBuilder sb = AppHelper.toStringBuilder("Config {, pushTime=");
        sb.append(pushTime);
        // This reports the effective duration, so under a test host it may differ from
        // pushDurationConfig.
        sb.append(", pushDuration=").append(pushDuration());
        sb.append(", dataFlag=").append(dataFlag);
        sb.append(", urHash=").append(urHash);
        sb.append(", gMin=").append(gMin);
        sb.append(", gMax=").append(gMax);
        sb.append(", streamFlag=").append(streamFlag);
        sb.append(", netWorkFlag=").append(netWorkFlag);
        sb.append('}');
        return sb.toString();
    }
}
