package app.service2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.identity.InstallationId;
import app.util3.AppContextHolder;

/**
 * Device identifiers of the statistics module. The advertising id is read once on a background
 * thread by {@link #init()}; until then, or when it cannot be read, it is empty.
 */
public final class DeviceIds {

    public static volatile String gaid = "";
    public static String androidId;
    public static volatile boolean started;

    private DeviceIds() {
    }

    public static void init() {
        if (started) {
            return;
        }
        started = true;
        final Context context = AppContextHolder.getAppContext();
        Thread thread = new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null && info.getId() != null) {
                    gaid = info.getId();
                }
            } catch (Exception ignored) {
                // No advertising id on this device.
            }
        }, "DeviceIds");
        thread.setDaemon(true);
        thread.start();
    }

    public static String getGaid() {
        return gaid;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (androidId == null) {
            try {
                androidId = Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                androidId = "";
            }
            if (androidId == null) {
                androidId = "";
            }
        }
        return androidId;
    }

    public static String getAid() {
        return getAndroidId();
    }

    /**
     * The installation id the app keeps for itself.
     */
    public static String getIid() {
        String id = InstallationId.INSTANCE.getInstallationId();
        return id != null ? id : "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId() {
        try {
            TelephonyManager manager = (TelephonyManager) AppContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager != null ? manager.getDeviceId() : null;
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Mobile country code of the current network, empty when there is none.
     */
    public static String getMcc() {
        try {
            TelephonyManager manager = (TelephonyManager) AppContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager != null ? manager.getNetworkOperator() : null;
            if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
                return operator.substring(0, 3);
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
