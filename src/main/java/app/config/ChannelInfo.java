/*
 * Works out the distribution channel and app version at startup and builds an identity string sent
 * with requests. init must run first: it keeps the default SharedPreferences and reads the version
 * name from manifest metadata and the version code from package info. It then reads the channel
 * written into the APK by the Walle library and lets a channel saved earlier under
 * "africanews_channel" replace it. The result is written back to the same key. setChannel and
 * getChannel share that static field, with "newsportal" as the fallback. isTestMode reads a
 * bundled properties file once and caches the flag.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import app.country.CountryManager;
import app.identity.NewsUtils;
import com.meituan.android.walle.ChannelReader;

public class ChannelInfo {
    public static String channel;
    public static String baseChannel;
    public static String versionName;
    public static String versionCode;
    public static String packageName;
    public static SharedPreferences prefs;

    static {
        // reading this makes sure AppConfig is set up first
        String cdnHost = AppConfig.cdnHost;
    }

    public static void init(Context ctx) {
        // Assigned before the try block, so setChannel can still persist even if a later package
        // lookup throws.
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        try {
            packageName = ctx.getPackageName();
            ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            versionName = applicationInfo.metaData.get("com.fentedex.news.VersionName") + "";
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode + "";
            channel = readApkChannel(ctx);

            // baseChannel keeps the value read from the APK even after a saved channel replaces
            // channel below.
            baseChannel =  channel;
            // The saved value wins. With APK channel "a" and nothing saved, the result stays "a".
            // A saved "b" replaces it, and an empty result becomes "newsportal".
            String savedChannel = prefs.getString("africanews_channel", channel);
            if (TextUtils.isEmpty(savedChannel)) {
                savedChannel = "newsportal";
            }
            channel = savedChannel;

            try {
                applicationInfo.metaData.getString("PATCH_ID");
            } catch (Exception e) {
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("africanews_channel", channel);
            // commit writes synchronously here, while setChannel uses apply.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static String readApkChannel(Context ctx) {
        String path = null;
        try {
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            if (appInfo != null) {
                path = appInfo.sourceDir;
            }
        } catch (Throwable err) {
        }

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Stays null unless raw data was found and parsed, which decides whether a result is built
        // below.
        HashMap<String, String> channelInfo = null;
        File source = new File(path);
        try {
            String jsonStr = ChannelReader.getRaw(source);
            if (jsonStr != null) {
                JSONObject jsonObj = new JSONObject(jsonStr);
                Iterator<String> it = jsonObj.keys();
                channelInfo = new HashMap<>();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    String value = jsonObj.getString(key);
                    channelInfo.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            channelInfo = null;
        }
        com.meituan.android.walle.ChannelInfo result = null;
        if (channelInfo != null) {
            String value = channelInfo.get("channel");
            // "channel" is taken out so the remaining keys become the extra entries of Walle's
            // ChannelInfo. If the key was absent, value is null and so is the returned channel.
            channelInfo.remove("channel");
            result = new com.meituan.android.walle.ChannelInfo(value, channelInfo);
        }
        return result != null ? result.getChannel() : null;
    }

    /**
     * Returns "unknown" before init has run or when the version name is empty.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            return "unknown";
        } else {
            return versionName;
        }
    }

    /**
     * Null means the flag has not been loaded yet; after the first call the cached value is
     * reused.
     */
    public static Boolean testFlagCache = null;
    public static boolean isTestMode() {
        if (testFlagCache == null) {
            Properties props = new Properties();
            // A missing resource gives a null stream, and props.load then throws, so the flag
            // becomes false. A missing "test" key also parses as false.
            try (InputStream inStream = ChannelInfo.class.getResourceAsStream("/assets/config.properties")) {
                props.load(inStream);
                testFlagCache = Boolean.parseBoolean(props.getProperty("test"));
            } catch (Exception e) {
                testFlagCache = false;
            }
        }

        return testFlagCache;
    }

    /**
     * Each field is appended as " key/value", so the result starts with a space. Build fields are
     * URL-encoded so spaces inside them, as in a model name, do not split fields. An encoding
     * exception stops appending, but the part already built is returned.
     */
    public static String buildUserAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append(" company/newsportal").append(" client/newsportal");
        try {
            sb.append(" county/" + CountryManager.getSavedCountryCode());
            sb.append(" lan/" + CountryManager.getSavedLanguage());
            sb.append(" operatorId/" + CountryManager.getCountryId());
            sb.append(" version/" + ChannelInfo.getVersionName());
            sb.append(" build/" + ChannelInfo.versionCode);
            sb.append(" android/" + URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8"));
            sb.append(" manufacturer/" + URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8"));
            sb.append(" model/" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));
            sb.append(" channel/" + ChannelInfo.getChannel());
            sb.append(" deviceId/" + NewsUtils.getDeviceId());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The in-memory value changes at once. It is persisted asynchronously, and only if init has
     * already set prefs.
     */
    public static void setChannel(String channel) {
        ChannelInfo.channel = channel;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("africanews_channel", channel);
            editor.apply();
        }
    }

    /**
     * Null or empty is replaced by "newsportal" in the field itself, but that default is not
     * persisted.
     */
    public static String getChannel() {
        if (channel == null || channel.isEmpty()) {
            channel = "newsportal";
        }

        return channel;
    }
}
