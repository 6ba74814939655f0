package app.media;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.report2.ReportConfig;

/**
 * Values of the statistics reports: the network type and the app version the events come from.
 */
public final class MediaTrackUtils {

    private MediaTrackUtils() {
    }

    public static String getNetState() {
        return NewsUtils.getNetworkName(AppContext.context);
    }

    public static String getVid() {
        return ReportConfig.sdkVersion;
    }
}
