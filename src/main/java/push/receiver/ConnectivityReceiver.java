/*
 * Reacts to connectivity-change broadcasts and does work only when an active network is available.
 * It refreshes the push token through MediaTrackUtils if the last update stored under
 * "update_token_time" in the "sp_push" preferences is more than 12 hours old. It then starts one
 * intent-service task for each enabled PushSwitch flag: config sync and tracker reporting. Any
 * failure in the network check counts as offline, so nothing runs. The stored timestamp is only
 * read here and is not written back.
 */
package push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.push.utils.PushLogUtils;
import com.transsion.push.utils.ServiceUtils;

import app.util3.AppContextHolder;
import u.r.b.prefs.SpUtils;
import app.push.notify.PushSwitch;
import app.media.common.track.util.helper.MediaTrackUtils;

/**
 * <BR/>@Description   A broadcast receiver that monitors changes in network status
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // Starts false, so a null context, a null manager, a null network info or an exception
            // all leave the receiver idle.
            boolean isNetworkAvailable = false;
            Context applicationContext = AppContextHolder.getAppContext().getApplicationContext();
            if (applicationContext != null) {
                ConnectivityManager con = (ConnectivityManager) AppContextHolder.getAppContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (con != null) {
                    try {
                        // getActiveNetworkInfo returns null when there is no default network, and
                        // isAvailable further rules out networks that cannot be used.
                        NetworkInfo networkInfo = con.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isAvailable()) {
                            isNetworkAvailable = true;
                        }
                    } catch (Exception e) {
                        // treated as no network
                    }
                }
            }
            if (isNetworkAvailable) {
                long currentTime = System.currentTimeMillis();
                // Twelve hours in milliseconds: 12 * 3600 * 1000 = 43,200,000. The product fits in
                // an int before it is widened to long.
                long effectTime = 12 * 3600 * 1000;
                SpUtils spUtils = SpUtils.getInstance("sp_push");
                // A zero default makes the elapsed time since the epoch huge, so a missing
                // timestamp triggers a token update on the first online broadcast.
                long updateTokenTime = 0L;
                if (!TextUtils.isEmpty("update_token_time")) {
                    SharedPreferences preferences = spUtils.sharedPreferences;
                    if (preferences != null) {
                        updateTokenTime = preferences.getLong("update_token_time", 0L);
                    }
                }
                // Strictly greater than the window. A last update 13 hours ago gives 46,800,000 >
                // 43,200,000 and updates the token, while 11 hours or exactly 12 hours skips it.
                if (currentTime - updateTokenTime > effectTime) {
                    PushLogUtils.LOG.log("Broadcast update token");
                    MediaTrackUtils.updateToken();
                }
                // Each task gets its own Bundle, and both can start from one broadcast; the
                // service tells them apart by "service_type".
                if (PushSwitch.isSyncConfigEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("service_type", "sync_config");
                    ServiceUtils.startTargetIntentService(context.getApplicationContext(), bundle);
                }
                if (PushSwitch.isReportTrackerEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("service_type", "report_tracker");
                    ServiceUtils.startTargetIntentService(context.getApplicationContext(), bundle);
                }
            }
        }
    }
}
