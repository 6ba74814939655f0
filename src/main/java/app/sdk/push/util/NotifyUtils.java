package app.sdk.push.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import u.r.b.prefs.SpUtils;

/**
 * Small helpers of the push receivers.
 */
public final class NotifyUtils {

    private NotifyUtils() {
    }

    /**
     * 0 when the value is missing or not a number.
     */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True once the push server has told the module to shut itself down ("self_destroy" = 1 in
     * the "sp_push" preferences); incoming messages are then dropped.
     */
    public static boolean isSelfDestroying() {
        SharedPreferences preferences = SpUtils.getInstance("sp_push").sharedPreferences;
        return preferences != null && preferences.getInt("self_destroy", 0) == 1;
    }
}
