/*
 * Process-wide static settings for reporting: identity, limits, hosts, flags and key. buildUrl
 * chooses a host by priority, and getInterval keeps the interval from falling below a floor.
 */
package app.report2;

import android.os.Bundle;
import android.text.TextUtils;

import app.chat.helper.AppHelper;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.config3.TaskEntry;

/**
 * SDK配置类
 */
public class ReportConfig {

	public static String channel;
	public static String appKey;

	public static String deviceId;
	public static String prefix = "";
	public static int maxEvents = 500;
	public static int sessionCount;
	public static long interval = 10 * 60 * 1000;
	public static long maxFileSize;
	public static Bundle extras;
	public static String sdkVersion = "";
	public static Listener callback = new Listener() {
	};

	public static String primaryHost;
	public static String fallbackHost;

	public static String userAgent;

	public static String reportPath;

	public static String cacheDirName;

	// Flag
	public static boolean debug;
	public static boolean enabled;
	public static boolean initialized;
	public static boolean sendEnabled = true;
	public static boolean useTestHost;

	public static boolean offlineMode;

	public static byte[] encryptionKey;
	public static long lastSendTime;

	public static long getInterval() {
		// Values under five minutes fall back to ten minutes; e.g. 120000 gives 600000, while
		// 300000 is kept.
		return interval >= (5 * 60 * 1000) ? interval : 10 * 60 * 1000;
	}

	public static String buildUrl(long taskId) {
		StringBuilder sb = AppHelper.toStringBuilder("https://");

		// useTestHost selects primaryHost; otherwise fallbackHost is used. The system property
		// news.reportHost, when set, takes their place.
		String host = System.getProperty("news.reportHost", (useTestHost) ? primaryHost : fallbackHost);

		// For any taskId other than -1, a non-empty GlobalConfig.globalUrl replaces the host, and
		// the task's own non-empty url then replaces that.
		if (taskId != -1) {
			if (!TextUtils.isEmpty(GlobalConfig.getInstance().globalUrl)) {
				host = GlobalConfig.getInstance().globalUrl;
			}

			TaskEntry task = ConfigStore.getInstance().getOrCreateTask(taskId);
			if (task != null && !TextUtils.isEmpty(task.url)) {
				host = task.url;
			}
		}

		return sb.append(host).toString();
	}

	/**
	 * 设置最小保存间隔
	 */
	public static void setInterval(long newInterval) {
		// Zero is ignored and the current interval is kept; negative values are stored, but
		// getInterval still applies its floor.
		if (newInterval != 0) {
			interval = newInterval;
		}
	}

	public static boolean isNetworkBlocked() {
		return false;
	}

	public static boolean isUploadAllowed(long taskId) {
		return true;
	}

	public static boolean isExcluded(long taskId) {
		return false;
	}

}
