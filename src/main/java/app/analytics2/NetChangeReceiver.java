/*
 * Handles the connectivity broadcasts that Analytics.init registers for: when the device has a
 * network connection, it clears offline mode and asks the analytics instance, if one exists, to
 * schedule a flush. Losing the connection changes nothing.
 */
package app.analytics2;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.DeviceUtils;
import app.report2.ReportConfig;

@TargetApi(17)
public class  NetChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceUtils.logger.log("Athena service receive net state change.");

        boolean connected = DeviceUtils.hasNetworkConnection(context);

        if (connected) {
            ReportConfig.offlineMode = false;
            Analytics instance = Analytics.instance;
            if (instance != null) {
                instance.sendHeartbeat();
            }
        }
    }
}
