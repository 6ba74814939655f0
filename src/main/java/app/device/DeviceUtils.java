/*
 * Device and environment helpers: UUID generation with a hash fallback, the default time zone's
 * offset as "GMT+hh:mm" text, two 0–99 values (one from the clock, one from a device id), screen
 * state and network checks. All of them share one console-only logger that the static initializer
 * sets up. Most methods catch exceptions, log them and return a default (an empty string, true or
 * false) instead of propagating. The screen check caches the PowerManager in a static field. The
 * network checks take a Context and branch on API level 21.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.util.TimeZone;
import java.util.UUID;

import app.io.LogWriter;
import app.service2.DeviceIds;
import app.util3.AppContextHolder;

public class DeviceUtils {
    public static LogWriter logger;
    /**
     * Filled lazily by isScreenOn on its first call and reused afterwards.
     */
    public static PowerManager powerManager = null;

    static {
        LogWriter.Builder builder = new LogWriter.Builder();
        builder.tag("Athena");
        // Log lines go to the console only; nothing is written to a file.
        builder.consoleOutput = true;
        builder.fileOutput = false;
        logger = builder.build();
    }

    /**
     * 随机生成UUID，失败时退回为设备标识与当前时间拼接后的哈希值
     */
    public static String generateUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Exception e) {
            logger.error(Log.getStackTraceString(e));
            // The fallback concatenates device id, Android id and current milliseconds; the String
            // hashCode of that gives a decimal int string, possibly negative and far shorter than
            // a UUID.
            String seed = DeviceIds.getDeviceId() + DeviceIds.getAndroidId() + System.currentTimeMillis();
            return String.valueOf(seed.hashCode());
        }
    }

    /**
     * 获取默认时区的 GMT 时间偏移，格式如 GMT+08:00
     */
    public static String getGmtOffset() {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // getRawOffset is in milliseconds, so dividing by 60000 gives minutes despite the
            // variable name; daylight saving is not included. Example: UTC+8 gives 28800000 /
            // 60000 = 480.
            int totalSeconds = timeZone.getRawOffset() / 60000;

            char sign;
            // The sign is taken out first so that hours and minutes are formatted from a
            // non-negative value; for example, -330 becomes '-' with 330.
            if (totalSeconds < 0) {
                sign = '-';
                totalSeconds = -totalSeconds;
            } else {
                sign = '+';
            }

            // Nine characters exactly fit a result such as "GMT+08:00".
            int defaultCapacity = 9;
            // For 480 minutes: 480 / 60 = 8 hours, padded to "08"; 480 % 60 = 0 minutes, padded to
            // "00"; the result is GMT+08:00.
            int hours = totalSeconds / 60;
            StringBuilder bld = new StringBuilder(defaultCapacity);
            bld.append("GMT");
            bld.append(sign);
            defaultCapacity = 2;
            appendPadded(bld, defaultCapacity, hours);
            bld.append(':');
            int minutes = totalSeconds % 60;
            defaultCapacity = 2;
            appendPadded(bld, defaultCapacity, minutes);
            return bld.toString();
        } catch (Throwable e) {
            logger.error(Log.getStackTraceString(e));
            // Callers get an empty string rather than an exception.
            return "";
        }
    }

    /**
     * 当前毫秒时间戳对 100 取余，取值 0~99
     */
    public static long getCentiseconds() {
        // Depends only on the current millisecond, so a time ending in ...123 gives 23 and values
        // cycle every 100 ms.
        return System.currentTimeMillis() % 100;
    }

    /**
     * 在数字前补 0 后追加到 bld
     *
     * @param minDigits 最小位数
     */
    public static void appendPadded(StringBuilder bld, int minDigits, int n) {
        String str = Integer.toString(n);

        // When str already has minDigits or more characters, numZeros is zero or less and no zero
        // is added: with minDigits 2, 5 gives "05" and 12 stays "12".
        int numZeros = minDigits - str.length();
        int i = 0;

        while (i < numZeros) {
            bld.append('0');
            ++i;
        }

        bld.append(str);
    }


    /**
     * 判断屏幕是否点亮，出错时返回 true
     */
    /**
     * The device's place (0 to 99) in the statistics sampling, fixed for the device.
     */
    public static long getLocalHash() {
        // Depends only on the aid string's hashCode, so the same id always gives the same value;
        // for example, a hashCode of -257 gives 257 % 100 = 57.
        return Math.abs(DeviceIds.getAid().hashCode()) % 100;
    }

    /**
     * Any exception, including one from fetching the app context, yields true, so a failure counts
     * as the screen being on.
     */
    public static boolean isScreenOn() {
        try {
            if (powerManager == null) {
                // Uses the application context from AppContextHolder, not a Context from the
                // caller.
                powerManager = (PowerManager) AppContextHolder.getAppContext().getSystemService(Context.POWER_SERVICE);
            }
            return powerManager.isScreenOn();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * 判断是否有网络连接
     * =============Android 5.0 以下============
     * wifi 或移动网络任一处于连接状态时返回true
     * =============Android 5.0 及以上============
     * 存在任一移动网络或 wifi 网络时返回true
     * 出现异常时返回true
     *
     * @param context 上下文
     * @return 有网络返回true, 没有网络返回false
     */
    public static boolean hasNetworkConnection(Context context) {
        // Below API 21 wifi and mobile are looked up by type; from API 21 every network from
        // getAllNetworks is inspected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            logger.info("API level 小于21");
            // 当前系统环境小于5.0
            try {
                // 获取连接管理（网络信息）
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null manager skips all checks and falls through to the final true.
                if (connectivityManager != null) {
                    // 获取wifi连接信息
                    NetworkInfo networkInfoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // 获取移动网络信息
                    NetworkInfo networkInfoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Returns true when at least one info is non-null and connected. A null
                    // info counts as not connected.
                    if (networkInfoWifi != null && networkInfoMobile != null && networkInfoWifi.isConnected() && networkInfoMobile.isConnected()) {
                        // wifi和移动网络都处在连接状态下，返回有网络状态
                        // do nothing
                    } else if (networkInfoWifi != null && networkInfoWifi.isConnected() && (networkInfoMobile == null || !networkInfoMobile.isConnected())) {
                        // wifi处在连接状态下而移动网络不是连接状态，返回有网络状态
                        // do nothing
                    } else if (networkInfoMobile != null && networkInfoMobile.isConnected() && (networkInfoWifi == null || !networkInfoWifi.isConnected())) {
                        // wifi不处在连接状态下而移动网络是连接状态，返回有网络状态
                        // do nothing
                    } else {
                        // Reached only when neither wifi nor mobile reports connected, including
                        // when both infos are null.
                        return false;
                    }
                }
            } catch (Exception e) {
                // The exception is logged and the method still returns true.
                logger.error(Log.getStackTraceString(e));
            }
        } else {
            // 当前系统环境大于等于5.0
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = null;
                if (connectivityManager != null) {
                    networks = connectivityManager.getAllNetworks();
                }
                // 是否能够进行通信
                long mscPostFlag = 0L;
                if (connectivityManager != null && networks != null) {
                    for (Network mNetwork : networks) {
                        NetworkInfo mNetworkInfo = connectivityManager.getNetworkInfo(mNetwork);
                        if (mNetworkInfo != null) {
                            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !mNetworkInfo.isConnected() ) {
                                // 移动网络不处在连接状态下，flag + 1
                                mscPostFlag += 1L;
                            }
                            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && mNetworkInfo.isConnected()) {
                                // 移动网络处在连接状态下，flag + 2
                                mscPostFlag += 2L;
                            }
                            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                // 存在wifi网络，flag + 4
                                mscPostFlag += 4L;
                            }
                        }
                    }
                }
                // Zero means a null manager, no networks, or only networks of other types.
                if (mscPostFlag == 0L) {
                    return false;
                }
            } catch (Exception e) {
                logger.error(Log.getStackTraceString(e));
            }
        }
        // Also reached after any caught exception in either branch.
        return true;
    }

    /**
     * 判断是否是WiFi网络
     *
     * @param context 上下文
     * @return wifi 处于连接状态返回true
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = null;
        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            // A failing getSystemService is logged and leaves manager null, which leads to false.
            logger.error(Log.getStackTraceString(e));
		}
        if (manager == null) {
            return false;
        }

        // The type-based lookup is used on every API level; a null info, as when the device has no
        // wifi type, gives false.
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

}
