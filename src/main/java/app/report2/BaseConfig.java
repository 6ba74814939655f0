/*
 * Keeps the Context used by the file cache and decides whether a task may upload now. The decision
 * comes from the netWorkFlag of the task that ConfigStore returns for the numeric id.
 */
package app.report2;

import android.content.Context;

import app.cache.FileCache;
import app.config3.ConfigStore;
import app.config3.TaskEntry;
import app.device.DeviceUtils;
import app.media.MediaTrackUtils;

/**
 * 为File Cache提供context，并负责提供多项config的检查
 *
 */
public abstract class BaseConfig implements ConfigTag, FileCache.UploadCallback {

	public Context context;

	public BaseConfig(Context context) {
		this.context = context;
	}

	/**
	 * 检查上传的网络配置
	 */
	public boolean isNetworkAllowed(String taskId, int lineNumber) {
		boolean isAllowed;
		// taskId must be a decimal integer string; otherwise Integer.valueOf throws
		// NumberFormatException before any network check.
		final TaskEntry task = ConfigStore.getInstance().getOrCreateTask(Integer.valueOf(taskId));
		int mFlag = task.config.netWorkFlag;

		// Flag 1 needs Wi-Fi. Flag 0 needs any connection and offlineMode off. Any other flag, or
		// an unmet condition, gives false and logs the flag, the net state and the caller's
		// lineNumber.
		if (mFlag == 1 && DeviceUtils.isWifiConnected(context)) {
			isAllowed = true;
		} else if (mFlag == 0 && DeviceUtils.hasNetworkConnection(context) && !ReportConfig.offlineMode) {
			isAllowed = true;
		} else {
			isAllowed = false;
			DeviceUtils.logger.debug("TEST Network Flag:"+mFlag
					+" NetState:"+MediaTrackUtils.getNetState()
					+" lineNumber:"+lineNumber);

			Integer.parseInt(taskId);
			MediaTrackUtils.getNetState();
		}
		return isAllowed;
	}

}
