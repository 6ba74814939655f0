package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.context.AppContext;
import app.identity.NewsUtils;

/**
 * The current network for reports: its type, and the operator (MCC and MNC) of the mobile network.
 */
public final class NetworkInfoUtil {

    private NetworkInfoUtil() {
    }

    public static String getNetworkId() {
        try {
            TelephonyManager manager = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager != null ? manager.getNetworkOperator() : null;
            return operator != null ? operator : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkType() {
        return getNetworkType(AppContext.context);
    }

    public static String getNetworkType(Context context) {
        return NewsUtils.getNetworkName(context);
    }
}
