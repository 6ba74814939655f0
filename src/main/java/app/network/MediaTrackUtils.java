package app.network;

import android.content.Context;

import app.device.DeviceUtils;

/**
 * Network state checks for media playback.
 */
public class MediaTrackUtils {
    public static boolean isWifiConnected(Context context) {
        return DeviceUtils.isWifiConnected(context);
    }
}
