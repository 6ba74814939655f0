package app.push.notify;

import android.content.SharedPreferences;

import com.transsion.push.config.PushRepository;
import com.transsion.push.utils.PushLogUtils;

import u.r.b.prefs.SpUtils;

/**
 * Push switches and the push token, kept in the "sp_push" preferences. Config sync and tracker
 * reports are off until the push server turns them on (no push server is reached here, so they
 * stay off).
 */
public final class PushSwitch {

    public static SharedPreferences prefs() {
        return SpUtils.getInstance("sp_push").sharedPreferences;
    }

    /**
     * Stores a freshly fetched token and the time of the update; ConnectivityReceiver refreshes the
     * token again once twelve hours have passed.
     */
    public static void updateToken(String token) {
        SharedPreferences preferences = prefs();
        if (preferences != null) {
            preferences.edit().putString("push_token", token)
                    .putLong("update_token_time", System.currentTimeMillis()).apply();
        }
        if (PushRepository.getInstance().context != null) {
            PushRepository.getInstance().putSpValue("push_token", token);
        }
        PushLogUtils.LOG.info("updateToken token updated");
    }

    public static boolean isSyncConfigEnabled() {
        SharedPreferences preferences = prefs();
        return preferences != null && preferences.getBoolean("sync_config_enabled", false);
    }

    public static boolean isReportTrackerEnabled() {
        SharedPreferences preferences = prefs();
        return preferences != null && preferences.getBoolean("report_tracker_enabled", false);
    }

    /**
     * The alarm syncs the config only while syncing is on.
     */
    public static boolean shouldSyncConfig() {
        return isSyncConfigEnabled();
    }

    public static boolean shouldReportTracker() {
        return isReportTrackerEnabled();
    }
}
