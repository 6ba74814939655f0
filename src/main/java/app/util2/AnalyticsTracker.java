/*
 * Sends an AppsFlyer event when registration completes, with the app's channel as the registration
 * method. The static block runs once when the class is first loaded and sets AppsFlyer's currency
 * code to NGN before any event is sent.
 */
package app.util2;

import com.fentedex.news.App;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import app.config.ChannelInfo;

/**
 * AppsFlyer event tracking.
 *
 * Usage: AnalyticsTracker.trackRegistration(true);
 */
public class AnalyticsTracker {

    private static final String CURRENCY = "NGN";

    static {
        // Static init — set default currency for AppsFlyer
                AppsFlyerLib.getInstance().setCurrencyCode(CURRENCY);
    }

    // --- Complete Registration ---

    public static void trackRegistration(boolean isFacebook) {
        Map<String, Object> params = new HashMap<>();
        params.put("af_registration_method", ChannelInfo.getChannel());
        // isFacebook only picks which of the two event names is sent; both get the same params
        // map.
        if (isFacebook) {
        AppsFlyerLib.getInstance().trackEvent(App.getContext(), "fb_mobile_complete_registration", params);
        } else {
                AppsFlyerLib.getInstance().trackEvent(App.getContext(), "af_complete_registration", params);
        }
    }

    public static void newEmptyParams() {
        new HashMap<>();
    }
}
