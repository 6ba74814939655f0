package app.network;

import android.content.Context;

import app.device.DeviceUtils2;

/**
 * Network state checks for media playback.
 */
public class MediaTrackUtils {
    public static boolean isWifiConnected(Context context) {
        return DeviceUtils2.isWifiConnected(context);
    }
}
