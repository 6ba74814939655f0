/*
 * Supplies static helpers for analytics and news-event reporting, an offline notification flow,
 * JSON descriptions of view and ad geometry, file, zip, checksum and hash utilities, keep-alive
 * jobs and sync accounts, precondition checks with lenient message formatting, future helpers and
 * RxJava scheduler wrappers. The offline flow shares one preferences store: cacheNotifications
 * saves up to five notifications and requests their details, sendCachedNotification later
 * dispatches one whose article getCachedArticle finds in the disk cache, and
 * scheduleNoInternetPush times the next alarm from the last attempt that sendCachedNotification
 * records. Disk-cache access opens and closes the cache through openDiskCache on every call. News
 * events go to a plugin service found by getService and are dropped when it is absent. The only
 * mutable state is the lazily filled deviceId and clientId.
 */
package app.identity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.KeepAliveNotification;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fcm.NotificationInfo;
import com.fentedex.news.network.ApiService;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.drarivio.sdk.core.service.KLJobService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.transsion.push.IClientIdListener;
import com.transsion.push.PushManager;
import com.transsnet.news.more.ngblog.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.annotation.Nonnull;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;
import org.checkerframework.checker.nullness.compatqual.NullableDecl;
import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.json.JSONException;
import org.json.JSONObject;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;

import app.context.AppContext;
import app.account.AccountHelper;
import app.util.CachePrefs;
import app.news.cache.keepalive.ArticleCacheCallback;
import app.news.cache.keepalive.KeepAliveListType;
import app.news.cache.keepalive.ListArticleType;
import app.offline.select.AppUtils;
import app.util2.SafeHandlerCallback;
import app.util2.TimeUtils;
import app.push.PushDispatcher;
import app.chat.helper.AppHelper;
import app.config.AppConfig;
import app.config.ChannelInfo;
import app.country.CountryManager;
import app.foreground.ForegroundDetector;
import app.report.Report;
import keepalive.KeepAliveManager;
import com.fentedex.common.account.StubProvider;
import net.jalvovia.ApiClient;
import app.ads.client.q;
import com.google.android.gms.common.util.CollectionUtils;
import app.ads.client.fb1;
import app.ads.client.mf2;
import app.ads.client.s_2;
import app.ads.client.tj;
import com.google.common.util.concurrent.AsyncCallable;
import com.google.common.util.concurrent.ExecutionError;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.common.base.Supplier;

import bundlemanager.PluginLog;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public class NewsUtils {

    /**
     * Preferences key in the no-internet store. sendCachedNotification writes the current time
     * here on every call, whether or not anything was shown, and scheduleNoInternetPush adds the
     * configured interval to it to pick the next alarm.
     */
    public static final String SP_KEY_LAST_NO_NET_PUSH_TIME = "sp_key_last_push_time";
    /**
     * Holds the Gson JSON array of at most five cached notifications; cacheNotifications writes it
     * and sendCachedNotification reads it back and shrinks it as items are shown.
     */
    public static final String SP_KEY_CACHE_LIST = "sp_key_cache_list";
    /**
     * Time of the last cacheNotifications write. It is compared by calendar day, so a non-forced
     * refresh happens at most once a day and a list from an earlier day is never shown.
     */
    public static final String SP_KEY_CACHE_TIME = "sp_key_cache_time";

    /**
     * Column layout for one report line; each %Ns pads its value to N characters.
     */
    private static final String REPORT_FORMAT = "|ft:%20s |Id: %28s |type: %s |act: %14s |refer: %20s |time: %7s |actParam: %10s |";
    /**
     * Lazily filled by getDeviceId; it stays null until an installation id is available, so
     * callers of getDeviceId may still get null.
     */
    public static String deviceId;
    /**
     * Filled asynchronously by the listener in getClientId; it stays empty until the push client
     * reports success.
     */
    public static String clientId;

    /**
     * Memoizing suppliers come back unchanged, so they are never wrapped twice. Serializable
     * suppliers get a serializable memoizer and all others a plain one.
     */
    public static <T> Supplier<T> memoize(Supplier<T> supplier) {
        return com.google.common.base.Suppliers.memoize(supplier);
    }

    /**
     * Variable arguments are read as key, value pairs: with an odd count the last key is dropped,
     * and a pair whose key or value is null is skipped. Integer and Long values keep their type,
     * everything else is stored with toString. Example: logEvent("open", "src", "push", "count",
     * 3, "x") gives the bundle {src="push", count=3}. Calling with no extra arguments yields an
     * empty Bundle, not null; only an explicit null array sends a null bundle.
     */
    public static void logEvent(@Size(max = 40, min = 1) String eventName,Object ... args) {
        Bundle bundle = null;
        if(null != args) {
            bundle = new Bundle();
            // args.length / 2 rounds down, which is how an unpaired trailing key is ignored; key i
            // sits at index 2i and its value at 2i + 1.
            for(int i=0; i < args.length/2; i++) {
                int keyIndex = i * 2;
                if(null == args[keyIndex] || null == args[keyIndex+1]) {
                    continue;
                }
                Object o = args[keyIndex+1];
                if (o instanceof Integer) {
                    bundle.putInt(args[keyIndex].toString(), (Integer) o);
                } else if (o instanceof Long) {
                    bundle.putLong(args[keyIndex].toString(), (Long) o);
                } else {
                    bundle.putString(args[keyIndex].toString(), o.toString());
                }
            }
        }
        // The event is logged against the application context held in AppContext, so callers need
        // no context of their own.
        FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent(eventName, bundle);
    }

    /**
     * Starts an asynchronous detail request for one item and hands the response to an
     * ArticleCacheCallback built with the same id, the key getCachedArticle later looks up. An
     * empty or null id sends nothing. isMicroBlog only decides which ApiService endpoint is
     * called.
     */
    public static void fetchDetail(String id, boolean isMicroBlog) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        (isMicroBlog
                ? ApiClient.createApi(ApiService.class).getMicroBlogDetailCall(id)
                : ApiClient.createApi(ApiService.class).getArticleDetail(id))
                .enqueue(new ArticleCacheCallback(id));
    }

    public static boolean isMoreBuzzLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("morebuzz://") && (url.contains("timestamp") || url.contains("chat_detail"));
    }

    /**
     * Opens the disk cache, writes content as the single value of the entry keyed by url, commits,
     * then closes it, so every call pays one open and close. An IOException is printed and the
     * write is lost; the caller is not told. The cache holds one value per entry, which is why
     * index 0 is the only slot.
     */
    public static void saveToDiskCache(String url, String content) {
        try {
            DiskLruCache diskLruCache = openDiskCache();
            DiskLruCache.Editor edit = diskLruCache.edit(url);
            edit.set(0, content);
            edit.commit();
            diskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Substring match on the lowercased, trimmed manufacturer, so any value containing "xiaomi"
     * matches; a missing manufacturer becomes "" and never matches. isSamsung works the same way.
     */
    public static boolean isXiaomi() {
        String manufacturer = getManufacturer().toLowerCase();
        return manufacturer.contains("xiaomi");
    }

    public static boolean isSamsung() {
        String manufacturer = getManufacturer().toLowerCase();
        return manufacturer.contains("samsung");
    }

    /**
     * Never returns null: a null Build.MANUFACTURER becomes the empty string, and surrounding
     * whitespace is removed so callers can match on it directly.
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "";
        }
        return manufacturer.trim();
    }

    /**
     * Turns the code from getNetworkTypeCode into a label; 0 and any code outside the listed cases
     * fall to the default label.
     */
    public static String getNetworkName(Context context) {
        switch (getNetworkTypeCode(context)) {
            case 0:
            default:
                return "UNKOWN";
            case 1:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            case 5:
                return "MOBILE";
        }
    }

    /**
     * Returns 0 when there is no connectivity service, no active network, the active network is
     * not available, or the query throws. Otherwise only the Wi-Fi state decides: connected or
     * connecting gives 1, and any other state, a null state or no Wi-Fi info gives 5. So any
     * available network that is not Wi-Fi, whatever its kind, reports 5.
     */
    public static int getNetworkTypeCode(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }
        try {
            // Type 1 is ConnectivityManager.TYPE_WIFI; the Wi-Fi network is queried by type rather
            // than reading the active network's type.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (state == null) {
                    return 5;
                }
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return 1;
                }
                return 5;
            }
            return 5;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Clears entries from LayoutInflater's static constructor cache, reached by reflection on its
     * private sConstructorMap field, whose declaring class was loaded by a class loader with the
     * given hash code. Entries whose class has a null loader are kept. Each removal is logged
     * through PluginLog with the tag name.
     */
    public static void removeViewConstructors(int classLoaderHashCode) {
        try {
            Field declaredField = LayoutInflater.class.getDeclaredField("sConstructorMap");
            declaredField.setAccessible(true);
            HashMap<String, Constructor<? extends View>> constructorMap = (HashMap<String, Constructor<? extends View>>) declaredField.get(null);
            ArrayList<String> keysToRemove = new ArrayList<>();
            for (String key : constructorMap.keySet()) {
                Constructor<? extends View> constructor = constructorMap.get(key);
                ClassLoader classLoader = constructor.getDeclaringClass().getClassLoader();
                // Loaders are matched by hashCode, so the caller passes the hashCode of the loader
                // whose views must go; any loader with an equal hash code is matched as well.
                if (classLoader != null && classLoader.hashCode() == classLoaderHashCode) {
                    keysToRemove.add(key);
                    PluginLog.log("delete view " + key);
                }
            }
            // Keys are collected first and removed afterwards because removing from the map while
            // iterating its keySet would throw ConcurrentModificationException.
            for (String key : keysToRemove) {
                constructorMap.remove(key);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Describes a view's geometry as JSON: a frame with measured size, screen position and the
     * largest size its ancestors leave room for, plus visible_bounds, all passed through pxToDp. A
     * null view gives an empty object. Any exception in the geometry part is swallowed, so the
     * result may lack keys or be partly filled. A second, independent part may add
     * native_template_type.
     */
    public static JSONObject describeView(Context context, @Nullable View view) {
        JSONObject json = new JSONObject();
        if (view == null) {
            return json;
        }
        try {
            int[] locationOnScreen = getLocationOnScreen(view);
            int[] visibleBounds = new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
            // Each ancestor ViewGroup can only shrink the bound: it is the minimum of the view's
            // size and every ancestor's measured size. Example: a 1200×300 view in a 1080×2000
            // parent gives 1080×300. The walk stops at the first parent that is not a ViewGroup,
            // such as the view root.
            for (ViewParent parent = view.getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
                visibleBounds[0] = Math.min(((ViewGroup) parent).getMeasuredWidth(), visibleBounds[0]);
                visibleBounds[1] = Math.min(((ViewGroup) parent).getMeasuredHeight(), visibleBounds[1]);
            }
            JSONObject frame = new JSONObject();
            frame.put("width", pxToDp(context, view.getMeasuredWidth()));
            frame.put("height", pxToDp(context, view.getMeasuredHeight()));
            frame.put("x", pxToDp(context, locationOnScreen[0]));
            frame.put("y", pxToDp(context, locationOnScreen[1]));
            frame.put("maximum_visible_width", pxToDp(context, visibleBounds[0]));
            frame.put("maximum_visible_height", pxToDp(context, visibleBounds[1]));
            frame.put("relative_to", "window");
            json.put("frame", frame);
            Rect rect = new Rect();
            // getGlobalVisibleRect returns false when no part of the view is on screen; then a
            // zero-size box at the view's screen position is written, so the key is present in
            // both cases.
            if (view.getGlobalVisibleRect(rect)) {
                json.put("visible_bounds", describeRect(context, rect));
            } else {
                JSONObject bounds = new JSONObject();
                bounds.put("width", 0);
                bounds.put("height", 0);
                bounds.put("x", pxToDp(context, locationOnScreen[0]));
                bounds.put("y", pxToDp(context, locationOnScreen[1]));
                bounds.put("relative_to", "window");
                json.put("visible_bounds", bounds);
            }
        } catch (Exception ignored) {
        }
        try {
            // The template check only runs when mf2.j.f.a returns true for s_2.d3.
            if (mf2.j.f.a(s_2.d3).booleanValue()) {
                String templateType = "";
                ViewParent templateParent = view.getParent();
                if (templateParent != null) {
                    try {
                        // getMethod only finds public methods, so a parent without a public
                        // getTemplateTypeName leaves templateType as "" and the switch writes 0; a
                        // failing reflective call is ignored the same way.
                        templateType = (String) templateParent.getClass().getMethod("getTemplateTypeName").invoke(templateParent);
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | InvocationTargetException ignored) {
                    }
                }
                // Only the two exact names map to 1 and 2; any other name, including "", gives 0.
                switch (templateType) {
                    case "small_template":
                        json.put("native_template_type", 1);
                        break;
                    case "medium_template":
                        json.put("native_template_type", 2);
                        break;
                    default:
                        json.put("native_template_type", 0);
                        break;
                }
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel. Example: density
     * 2.75 and 10 dp give 27.5 + 0.5 = 28.0, so 28 px, where a plain cast would give 27.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Writes end as x and y and start as start_x and start_y, each through pxToDp. Returns null
     * only if a JSON put fails, so callers must handle null.
     */
    @Nullable
    public static JSONObject describeTouchPoints(Context context, Point start, Point end) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", pxToDp(context, end.x));
            json.put("y", pxToDp(context, end.y));
            json.put("start_x", pxToDp(context, start.x));
            json.put("start_y", pxToDp(context, start.y));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Deletes a file, or a directory with everything below it: plain children are deleted
     * directly, subdirectories by recursion, then the directory itself. It returns true whenever
     * it completes, so the result does not tell whether anything was removed; a path that does not
     * exist also gives true.
     */
    public static boolean deleteRecursively(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            file.delete();
        } else if (file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; i < list.length; i++) {
                File child = new File(path + File.separator + list[i]);
                if (!child.isDirectory()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(path + File.separator + list[i]);
                }
            }
            file.delete();
        }
        return true;
    }

    public static int pxToDp(Context context, int px) {
        return mf2.j.a.a(context, px);
    }

    /**
     * Sends one news event to the NewsDataService plugin as a Bundle of strings; if the plugin
     * framework or service is not available the event is dropped without error. Keys with null
     * values are still put, so the receiver sees them present with null. deviceId comes from
     * getDeviceId, which falls back to the same installation id that fills gaid.
     */
    public static void reportNewsEvent(Report report) {
        if (AppConfig.isTest) {
            report.toString();
        }

        final NewsDataService newsDataService = getService(NewsDataService.class);
        if (null == newsDataService) {
            return;
        }

        Bundle bundle = new Bundle();
        // userId is added only when AccountHelper holds a non-null value, so the key is absent
        // otherwise, unlike the null-valued keys below.
        if (AccountHelper.getInstance().userId != null) {
            bundle.putString("userId", AccountHelper.getInstance().userId);
        }
        bundle.putString("deviceId", getDeviceId());
        bundle.putString("itemId", report.itemId);
        bundle.putString("sourceType", report.sourceType);
        bundle.putString("fT", report.channelId);
        bundle.putString("action", report.action);
        bundle.putString("actionParam", report.actionParam);

        String readTime;
        // Only a positive interval counts as a read time; zero or negative puts readTime with a
        // null value.
        if (report.intervalTime > 0) {
            readTime = String.valueOf(report.intervalTime);
        } else {
            readTime = null;
        }
        bundle.putString("readTime", readTime);
        bundle.putString("operId", CountryManager.getCountryId());
        bundle.putString("version", ChannelInfo.getVersionName());
        bundle.putString("versionCode", ChannelInfo.versionCode);
        bundle.putString("referrer", report.refer);

        bundle.putString("progress", report.progress);

        bundle.putString("follow", report.followTopics);
        bundle.putString("top", report.top);
        bundle.putString("bottom", report.bottom);

        bundle.putString("channel", ChannelInfo.getChannel());

        bundle.putString("gaid", InstallationId.INSTANCE.getInstallationId());
        newsDataService.uploadNewsData(bundle);
    }


    /**
     * The deprecated reportEvent overloads all end in the seven-argument one, passing timeSpent 0
     * (so no readTime) and actionParam null; the four-argument form also passes a null channelId.
     */
    @Deprecated
    public static void reportEvent(String channelId, @Nullable String itemId, String sourceType, @NonNull String action,
                                   @Nullable String refer) {
        reportEvent(channelId, itemId, sourceType, action, refer, 0);
    }

    @Deprecated
    public static void reportEvent(@Nullable String itemId, String sourceType, @NonNull String action,
                                   @Nullable String refer) {
        reportEvent(null, itemId, sourceType, action, refer, 0);
    }

    @Deprecated
    public static void reportEvent(String channelId, String itemId, String sourceType, String action,
                                   String refer, long timeSpent) {
        reportEvent(channelId, itemId, sourceType, action, refer, timeSpent, null);
    }

    /**
     * Sends a smaller set of keys than reportNewsEvent: no versionCode, progress, follow, top,
     * bottom or gaid. readTime is left out entirely unless timeSpent is positive, and a missing
     * NewsDataService drops the event.
     */
    @Deprecated
    public static void reportEvent(String channelId, String itemId, String sourceType, String action,
                                   String refer, long timeSpent, String actionParam) {
        if (AppConfig.isTest) {
            String.format(
                    REPORT_FORMAT,
                    channelId,
                    itemId,
                    sourceType,
                    action,
                    refer,
                    timeSpent,
                    actionParam);
        }
        final NewsDataService newsDataService = getService(NewsDataService.class);
        if (null == newsDataService) {
            return;
        }
        Bundle bundle = new Bundle();
        if (AccountHelper.getInstance().userId != null) {
            bundle.putString("userId", AccountHelper.getInstance().userId);
        }
        bundle.putString("deviceId", getDeviceId());
        bundle.putString("itemId", itemId);
        bundle.putString("sourceType", sourceType);
        bundle.putString("fT", channelId);
        bundle.putString("action", action);
        bundle.putString("actionParam", actionParam);

        if (timeSpent > 0) {
            bundle.putString("readTime", String.valueOf(timeSpent));
        }
        bundle.putString("operId", CountryManager.getCountryId());
        bundle.putString("version", ChannelInfo.getVersionName());
        bundle.putString("referrer", refer);
        bundle.putString("channel", ChannelInfo.getChannel());

        newsDataService.uploadNewsData(bundle);
    }

    /**
     * Caches the installation id in the static deviceId on first success; while InstallationId
     * returns null, each call asks again.
     */
    @Nullable
    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = InstallationId.INSTANCE.getInstallationId();
        }
        return deviceId;
    }

    /**
     * scaledDensity includes the user's font-size setting, so the same sp gives more pixels with
     * larger system fonts; +0.5 rounds to nearest. Example: scaledDensity 3.0 and 14.2 sp give
     * 42.6 + 0.5 = 43.1, cast to 43.
     */
    public static int spToPx(Context context,float sp){
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * scale + 0.5f);
    }


    /**
     * Converts a touch's raw screen coordinates into coordinates relative to the view's top-left
     * corner. Example: raw (500, 900) with the view at (100, 800) gives (400, 100). A null view
     * has location (0, 0), so the raw coordinates come back unchanged.
     */
    public static Point getRelativePoint(MotionEvent motionEvent, @Nullable View view) {
        int[] location = getLocationOnScreen(view);

        return new Point((int) motionEvent.getRawX() - location[0], ((int) motionEvent.getRawY()) - location[1]);
    }

    /**
     * A null view yields {0, 0} instead of throwing, which the describe methods rely on when they
     * pass a nullable view.
     */
    public static int[] getLocationOnScreen(@Nullable View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    /**
     * Builds one JSON object per asset view, keyed by the asset's name, with positions relative to
     * the ad view rather than the screen. Nothing is added when the asset map or the ad view is
     * null; an asset is skipped when its weak reference has been cleared or a JSON put for it
     * fails, while the other assets are still written.
     */
    public static JSONObject describeAdViews(Context context, @Nullable Map<String, WeakReference<View>> assetViews,
                                             @Nullable Map<String, WeakReference<View>> clickableViews,
                                             @Nullable View view) {
        JSONObject json = new JSONObject();
        if (assetViews != null && view != null) {
            int[] adLocation = getLocationOnScreen(view);
            for (Map.Entry<String, WeakReference<View>> entry : assetViews.entrySet()) {
                View assetView = entry.getValue().get();
                if (assetView != null) {
                    int[] assetLocation = getLocationOnScreen(assetView);
                    JSONObject assetJson = new JSONObject();
                    JSONObject frame = new JSONObject();
                    try {
                        frame.put("width", pxToDp(context, assetView.getMeasuredWidth()));
                        frame.put("height", pxToDp(context, assetView.getMeasuredHeight()));
                        // Offsets are the asset's screen location minus the ad view's. Example: an
                        // asset at (240, 900) in an ad view at (0, 600) gives x = 240 and y = 300
                        // before pxToDp.
                        frame.put("x", pxToDp(context, assetLocation[0] - adLocation[0]));
                        frame.put("y", pxToDp(context, assetLocation[1] - adLocation[1]));
                        frame.put("relative_to", "ad_view");
                        assetJson.put("frame", frame);
                        Rect rect = new Rect();
                        // getLocalVisibleRect gives the visible part in the asset's own
                        // coordinates, which is why describeRect labels it "self"; when nothing is
                        // visible a zero-size box at the asset's offset is written instead.
                        if (assetView.getLocalVisibleRect(rect)) {
                            assetJson.put("visible_bounds", describeRect(context, rect));
                        } else {
                            JSONObject bounds = new JSONObject();
                            bounds.put("width", 0);
                            bounds.put("height", 0);
                            bounds.put("x", pxToDp(context, assetLocation[0] - adLocation[0]));
                            bounds.put("y", pxToDp(context, assetLocation[1] - adLocation[1]));
                            bounds.put("relative_to", "ad_view");
                            assetJson.put("visible_bounds", bounds);
                        }
                        // Text assets also carry their color as an ARGB int, their text size in
                        // pixels as getTextSize returns it, and the text itself.
                        if (assetView instanceof TextView) {
                            TextView textView = (TextView) assetView;
                            assetJson.put("text_color", textView.getCurrentTextColor());
                            assetJson.put("font_size", textView.getTextSize());
                            assetJson.put("text", textView.getText());
                        }
                        // An asset counts as clickable only if it is registered under the same key
                        // in clickableViews and the view itself is clickable; a null
                        // clickableViews map makes every asset false.
                        assetJson.put("is_clickable", clickableViews != null && clickableViews.containsKey(entry.getKey()) && assetView.isClickable());
                        json.put(entry.getKey(), assetJson);
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return json;
    }

    /**
     * Width and height come from the edge differences and x, y from the left and top edges, all
     * through pxToDp. A JSONException goes to the caller, which decides whether to drop the key.
     */
    public static JSONObject describeRect(Context context, Rect rect) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("width", pxToDp(context, rect.right - rect.left));
        json.put("height", pxToDp(context, rect.bottom - rect.top));
        json.put("x", pxToDp(context, rect.left));
        json.put("y", pxToDp(context, rect.top));
        json.put("relative_to", "self");
        return json;
    }

    /**
     * Combines the touch points and the asset id into one object. org.json's put removes the key
     * for a null value, so a null assetId or a null result from describeTouchPoints leaves that
     * key out rather than storing null. Any failure returns the object as built so far.
     */
    public static JSONObject describeClick(@Nullable String assetId, Context context, Point start, Point end) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("click_point", describeTouchPoints(context, start, end));
            json.put("asset_id", assetId);
        } catch (Exception ignored) {
        }
        return json;
    }

    /**
     * Reports whether the view sits in a scrolling container, using one of two tests picked by
     * what mf2.j.f.a returns for s_2.L3. When true, any ScrollView ancestor counts; when false,
     * the nearest AdapterView ancestor must return a position for the view. A null view gives an
     * empty object, and an exception leaves the key out.
     */
    public static JSONObject describeScrollContainment(@Nullable View view) {
        JSONObject json = new JSONObject();
        if (view == null) {
            return json;
        }
        try {
            if (mf2.j.f.a(s_2.L3).booleanValue()) {
                tj util = q.B.c;
                ViewParent parent = view.getParent();
                while (parent != null && !(parent instanceof ScrollView)) {
                    parent = parent.getParent();
                }
                json.put("contained_in_scroll_view", parent != null);
            } else {
                tj util = q.B.c;
                ViewParent parent = view.getParent();
                while (parent != null && !(parent instanceof AdapterView)) {
                    parent = parent.getParent();
                }
                int position = -1;
                if (parent != null) {
                    position = ((AdapterView) parent).getPositionForView(view);
                }
                // getPositionForView returns -1 (AdapterView.INVALID_POSITION) when the view does
                // not belong to one of the adapter's items, so only views the adapter can place
                // count as contained.
                json.put("contained_in_scroll_view", position != -1);
            }
        } catch (Exception ignored) {
        }
        return json;
    }

    /**
     * Writes can_show_on_lock_screen from tj.a(view) and is_keyguard_locked. The lock flag is
     * false when the context is null, the keyguard service is missing or of another type, or the
     * keyguard is not locked. A null view gives an empty object, and a JSON failure keeps what was
     * written so far.
     */
    public static JSONObject describeLockScreen(Context context, @Nullable View view) {
        JSONObject json = new JSONObject();
        if (view == null) {
            return json;
        }
        try {
            tj util = q.B.c;
            json.put("can_show_on_lock_screen", tj.a(view));
            tj util2 = q.B.c;
            boolean locked = false;
            if (context != null) {
                Object systemService = context.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager keyguardManager = (systemService == null || !(systemService instanceof KeyguardManager)) ? null : (KeyguardManager) systemService;
                if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                    locked = true;
                }
            }
            json.put("is_keyguard_locked", locked);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Returns the display size as width and height through pxToDp, using the metrics tj.a returns
     * for the window manager. Returns null only when a JSON put fails.
     */
    public static JSONObject screenSizeJson(@Nonnull Context context) {
        tj util = q.B.c;
        DisplayMetrics metrics = tj.a((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        JSONObject json = new JSONObject();
        try {
            json.put("width", pxToDp(context, metrics.widthPixels));
            json.put("height", pxToDp(context, metrics.heightPixels));
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the cached JSON for id from the disk cache and parses it as a ListArticle. Returns
     * null for an empty id, a missing entry, a disk error, JSON that does not parse, or an article
     * whose own id differs from the key. The cache is opened and closed on each call, as in
     * saveToDiskCache.
     */
    public static @Nullable
    ListArticle getCachedArticle(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String json = null;
        try {
            DiskLruCache diskLruCache = openDiskCache();
            DiskLruCache.Value value = diskLruCache.get(id);
            if (value != null) {
                json = value.getString(0);
            }
            diskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ListArticle data = null;
        try {
            // A missing entry leaves json null; Gson turns null input into a null result instead
            // of throwing, so that case reaches the id check with data null.
            data = new Gson().fromJson(json, new ListArticleType().getType());
        } catch (Exception e) {
        }
        // The stored article must carry the same id as its key; any mismatch counts as a miss.
        if (data != null && TextUtils.equals(id, data.id)) {
            return data;
        }
        return null;
    }

    /**
     * Saves the first five notifications to preferences with the current time, then starts a
     * fetchDetail request for each morebuzz detail link among them. Unless isForce is true,
     * nothing happens when a list was already saved on the current calendar day. A null or empty
     * list changes nothing, so this method never stores an empty list.
     */
    public static void cacheNotifications(List<KeepAliveNotification> list, boolean isForce) {
        if (!isForce && TimeUtils.isSameDate(CachePrefs.getNoInternetPrefs().getLong(NewsUtils.SP_KEY_CACHE_TIME, 0L), System.currentTimeMillis())) {
            if (AppConfig.isTest) {
                // 同一天不再update
            }
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        int size = list.size();
        // subList is a view of the caller's list; it is serialized right away, so later changes to
        // the caller's list do not reach preferences.
        final List<KeepAliveNotification> firstFive = list.subList(0, Math.min(size, 5));//只取前面5条
        // Two separate edits, each applied asynchronously, write the list and its time
        // independently.
        CachePrefs.getNoInternetPrefs().edit().putString(
                SP_KEY_CACHE_LIST, new Gson().toJson(firstFive)).apply();
        CachePrefs.getNoInternetPrefs().edit().putLong(SP_KEY_CACHE_TIME, System.currentTimeMillis()).apply();
        if (null != firstFive) {
            for (final KeepAliveNotification notification : firstFive) {
                if (null == notification || TextUtils.isEmpty(notification.url)) {
                    continue;
                }
                Uri uri = Uri.parse(notification.url);
                if ("morebuzz".equals(uri.getScheme())) {
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        Map<String, String> params = AppHelper.parseQueryParams(uri);
                        // Only the two detail hosts trigger a request, each reading the id query
                        // parameter; other hosts and non-morebuzz URLs are only stored. A missing
                        // id parameter makes fetchDetail return without a request.
                        switch (host) {
                            case "news_article_detail":
                                fetchDetail(params.get("id"), false);
                                break;
                            case "micro_blog_detail":
                                fetchDetail(params.get("id"), true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows one cached article as a local notification while the device is offline. It proceeds
     * only when there is no network, the app is not in the foreground, and the time lies between
     * today's 07:00 and 20:00 inclusive. The stored list must date from today; the first
     * notification whose article is in the disk cache is taken off the list, the rest is stored
     * again, and the article is dispatched through PushDispatcher. The attempt time is stored on
     * every call, even when nothing was shown.
     */
    public static void sendCachedNotification() {
        final long now = System.currentTimeMillis();
        //禁止早上7点前和晚上8点后的推送
        if (!AppUtils.isNetworkConnected(AppContext.AppContext)
                && !ForegroundDetector.requireInstance().isForeground
                && now >= getMorningTimeMillis() && now <= getEveningTimeMillis()) {
            List<KeepAliveNotification> list = null;
            // A list saved on an earlier day is ignored; list stays null and nothing is shown.
            if (!TimeUtils.isSameDate(CachePrefs.getNoInternetPrefs().getLong(NewsUtils.SP_KEY_CACHE_TIME, 0L), System.currentTimeMillis())) {
                if (AppConfig.isTest) {
                    // cache实在不是今天的,可以删掉了:cache time
                }
            } else {
                String cacheList = CachePrefs.getNoInternetPrefs().getString(SP_KEY_CACHE_LIST, "");
                try {
                    list = new Gson().fromJson(cacheList, new KeepAliveListType().getType());
                } catch (Exception ignored) {
                }
            }
            ListArticle article = null;
            if (null != list) {
                Iterator<KeepAliveNotification> iterator = list.iterator();
                // 遍历每一个,拿到其中一个在缓存中,就跳出循环
                while (iterator.hasNext()) {
                    final KeepAliveNotification notification = iterator.next();
                    if (null != notification) {
                        ListArticle cachedArticle = getCachedArticle(notification.getId());
                        if (null != cachedArticle) {
                            article = cachedArticle;
                            iterator.remove();
                            // cacheNotifications ignores empty lists, so after the last item is
                            // taken the empty array has to be written here; otherwise the shown
                            // item would stay stored and could be shown again later that day.
                            if (list.isEmpty()) {
                                CachePrefs.getNoInternetPrefs().edit().putString(
                                        SP_KEY_CACHE_LIST, new Gson().toJson(list)).apply();
                            }
                            // Forced so the same-day guard does not block it; this stores the
                            // shortened list, refreshes the cache time and requests details for
                            // the remaining items again.
                            cacheNotifications(list, true);
                            break;
                        }
                    }
                }
            }
            if (article != null) {
                // Image URLs are cleared before NotificationInfo is built from the article, so the
                // notification info is built without them.
                article.imgUrls = null;
                NotificationInfo info = NotificationInfo.fromArticle(article);
                // The title comes from the read_without_data resource instead of the article's own
                // title.
                info.title = AppContext.AppContext.getString(R.string.read_without_data);
                info.source = "local3";
                PushDispatcher.Holder.INSTANCE.dispatch(info);
                if (AppConfig.isTest) {
                    // 推送缓存  show me
                }
            }
        } else {
            if (AppConfig.isTest) {
                // 网络已经连上，或者前台应用，或者不在推送时间段内，不可以进行推送。
            }
        }
        // Recorded even when the conditions failed or no article was cached, so
        // scheduleNoInternetPush always counts its interval from the last attempt.
        CachePrefs.getNoInternetPrefs().edit().putLong(SP_KEY_LAST_NO_NET_PUSH_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Sets an exact alarm that sends the no_internet_push_action2 broadcast to this package. The
     * interval is added to the last attempt time; the result is moved to no earlier than now and
     * today's 07:00, and to tomorrow's 07:00 if it falls after today's 20:00. Example: last
     * attempt 19:30 with 60 minutes gives 20:30, past 20:00, so the alarm goes off at 07:00 next
     * day. A zero or negative interval schedules nothing.
     */
    public static void scheduleNoInternetPush(AlarmManager alarmManager, Context context) {
        if (alarmManager == null || context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("no_internet_push_action2");
        // The same request code and action identify one PendingIntent, so each call replaces the
        // alarm set by the previous call rather than adding another.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 3, intent, 0);
        // The Remote Config value is in minutes; a key with no value reads as 0, which schedules
        // nothing.
        long intervalMillis = TimeUnit.MINUTES.toMillis(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("no_net_push_interval"));
        long triggerAt;
        if (intervalMillis <= 0L) {
            triggerAt = -1L;
        } else {
            // A missing last-attempt time reads as 0, so the sum lands in the past and the clamp
            // below moves it to now.
            triggerAt = CachePrefs.getNoInternetPrefs().getLong(SP_KEY_LAST_NO_NET_PUSH_TIME, 0L) + intervalMillis;
            long now = System.currentTimeMillis();
            if (triggerAt < now) {
                triggerAt = now;
            }
            long morning = getMorningTimeMillis();
            long evening = getEveningTimeMillis();
            if (triggerAt < morning) {
                triggerAt = morning;
            }
            // past the evening limit: move to the next morning
            if (triggerAt > evening) {
                triggerAt = morning + 86400000L;
            }
        }
        TimeUtils.formatTime("yyyy-MM-dd HH:mm:ss", triggerAt);
        if (triggerAt <= 0L) {
            return;
        }
        // From API 23 setExactAndAllowWhileIdle lets the alarm fire during Doze. AlarmManager.RTC
        // does not wake a sleeping device, so delivery may wait until the device next wakes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerAt, broadcast);
        } else {
            alarmManager.setExact(AlarmManager.RTC, triggerAt, broadcast);
        }
    }

    /**
     * Returns the lowercase MD5 hex of each certificate that signs one entry of a JAR or APK, each
     * followed by "|", in the order getCertificates returns them. An unsigned or missing entry, or
     * any exception while reading it, gives an empty or partial string. Only a failure to open the
     * file escapes, rethrown through sneakyThrow without being declared.
     */
    public static String getCertificateHashes(File srcFile, String zipEntryPath) {
        try {
            StringBuffer hashes = new StringBuffer();
            JarFile jar = new JarFile(srcFile);
            try {
                Certificate[] certs = null;
                JarEntry je = jar.getJarEntry(zipEntryPath);

                byte[] buffer = new byte[8192];

                try {
                    InputStream is = jar.getInputStream(je);
                    while (is.read(buffer, 0, buffer.length) != -1) {
                        // the entry has to be read fully before its certificates are available
                    }
                    is.close();
                    if (je != null) {
                        certs = je.getCertificates();
                    }
                } catch (IOException e) {
                }
                // With two signing certificates the result is two 32-character hex strings, each
                // followed by "|".
                if (certs != null) {
                    for (int i = 0, n = certs.length; i < n; ++i) {
                        hashes.append(md5Hex(certs[i].getEncoded()) + "|");
                    }
                }
            } catch (Exception ex) {
            } finally {
                closeQuietly(jar);
            }
            return hashes.toString();
        } catch (Throwable t) {
            // Reached for errors from opening the JarFile and for any Error; sneakyThrow lets a
            // checked IOException leave a method that declares none.
            throw sneakyThrow(t);
        }
    }

    /**
     * CRC-32 of a whole file, read in 1 KB blocks. Returns 0 when the file cannot be opened or
     * reading fails, so 0 cannot be told apart from a file whose checksum really is 0.
     */
    public static long computeCrc32(String apkPath) {
        long crc32 = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(apkPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        CRC32 checksum = new CRC32();
        try {
            checksum.reset();
            byte[] buffer = new byte[1024];
            int readBytes = -1;
            do {
                readBytes = fis.read(buffer);
                if (readBytes > 0) {
                    checksum.update(buffer, 0, readBytes);
                }
            } while (readBytes > 0);
            crc32 = checksum.getValue();
        } catch (Exception ex) {
            crc32 = 0;
            ex.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return crc32;
    }

    /**
     * Today's 07:00:00.000 in the default time zone; fields 11 to 14 are Calendar.HOUR_OF_DAY,
     * MINUTE, SECOND and MILLISECOND. The date is kept from now, so after midnight the result
     * moves to the new day.
     */
    public static long getMorningTimeMillis() {
        Calendar instance = Calendar.getInstance();
        instance.set(11, 7);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Today's 20:00:00.000, built like getMorningTimeMillis; the two bound the window for offline
     * notifications.
     */
    public static long getEveningTimeMillis() {
        Calendar instance = Calendar.getInstance();
        instance.set(11, 20);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    /**
     * Copies the stream into destFile, creating or truncating it, and closes both streams on
     * success and on failure, so the stream belongs to this method once passed in. Any failure,
     * including a checked IOException, is rethrown unchanged through sneakyThrow.
     */
    public static void copyToFile(InputStream inputStream, File destFile) {
        try {
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(destFile));
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
                throw th;
            }
            inputStream.close();
            out.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * closeSilently and closeQuietly behave the same: null is ignored and an IOException from
     * close is printed, not thrown.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies sourceFile to destFile and reports success as a boolean. A missing source returns
     * false without touching destFile. An IOException raised during the copy reaches the
     * IOException branch here, because sneakyThrow keeps its real type; other runtime failures
     * still propagate.
     */
    public static boolean copyFile(File sourceFile, File destFile) {
        if (!sourceFile.exists()) {
            return false;
        }
        try {
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            copyToFile(new FileInputStream(sourceFile), destFile);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scans a zip stream for the first entry named exactly zipEntryName and returns its bytes. A
     * missing entry, an empty entry or an I/O error returns whatever was collected, possibly an
     * empty array, never null.
     */
    public static byte[] readZipEntry(InputStream inputStream, String zipEntryName) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry nextEntry;
            while ((nextEntry = zipInputStream.getNextEntry()) != null) {
                // Names are compared including their directory path, so "lib/a.so" does not match
                // "a.so".
                if (nextEntry.getName().equals(zipEntryName)) {
                    int read;
                    while ((read = zipInputStream.read(buffer)) > 0) {
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    break;
                }
            }
            zipInputStream.closeEntry();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * MD5 of the bytes as 32 lowercase hex characters, two per digest byte, high nibble first.
     * Example: a digest byte 0xAF gives high 10, written 'a', and low 15, written 'f'. Returns
     * null only if MD5 is unavailable.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(bytes);
            byte[] digest = md5.digest();
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The shift keeps the sign of a negative byte and the 0xf mask drops it again, so
                // 0xAF (-81) still yields 10 rather than a negative value.
                int high = digest[i] >> 4 & 0xf;
                int low = digest[i] & 0xf;
                chars[i * 2] = (char) (high >= 10 ? 'a' + high - 10 : '0' + high);
                chars[i * 2 + 1] = (char) (low >= 10 ? 'a' + low - 10 : '0' + low);
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Null counts as gone, as does an activity that is finishing or already destroyed, so callers
     * can skip UI work in each case.
     */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or out-of-range
     * text, and any RuntimeException returns defaultValue. Example: "12" gives 12, while "12a" or
     * "3000000000" gives defaultValue.
     */
    public static int parseIntOrDefault(String intStr, int defaultValue) {
        try {
            return Integer.parseInt(intStr);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Opens the cache in a no_internet_push folder under the external cache dir, or under the
     * internal one when there is no external dir. It keeps one value per entry and up to 10 MiB;
     * callers must close the returned cache. Opening with an app version other than 1 would clear
     * existing entries.
     */
    public static DiskLruCache openDiskCache() throws IOException {
        File externalCacheDir = AppContext.AppContext.getExternalCacheDir();
        if (externalCacheDir == null) {
            externalCacheDir = AppContext.AppContext.getCacheDir();
        }
        File cacheDir = new File(externalCacheDir, "no_internet_push");
        return DiskLruCache.open(cacheDir, 1, 1 /* count */, 10 * 1024 * 1024/* bytes */);
    }

    /**
     * resolveActivity returns the user's default handler for http links, or the system chooser
     * when none is set. The chooser is not among the queried handlers, so only a real default
     * matches. Its package is then compared with this app's package name.
     */
    public static boolean isDefaultBrowserApp(Context context) {

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return false;
        }
        // The URL only serves to resolve which activities handle http links; nothing is loaded.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
        int flag = PackageManager.MATCH_DEFAULT_ONLY;
        List<ResolveInfo> list = pm.queryIntentActivities(intent, flag);

        if (list != null && resolveInfo != null) {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo r = list.get(i);
                if (resolveInfo.activityInfo.name.equals(r.activityInfo.name)) {
                    final String packageName = resolveInfo.activityInfo.packageName;
                    return packageName.equals(context.getPackageName());
                }
            }
        }
        return false;
    }


    /**
     * Layout for an overlay window that wraps its content, starts at (0, 0) with START | TOP
     * gravity so x and y count from the top-start corner, and uses a transparent pixel format. The
     * flags are the int mf2.j.f.a returns for s_2.N3. TYPE_APPLICATION makes it an ordinary
     * application window, which needs an activity's window token to be added.
     */
    public static WindowManager.LayoutParams createOverlayParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                0, 0, PixelFormat.TRANSPARENT);
        layoutParams.flags = mf2.j.f.a(s_2.N3).intValue();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        return layoutParams;
    }

    /**
     * True only when all three hold: mf2.j.f.a gives true for s_2.M3, adConfig.F is set, and it
     * also gives true for s_2.O3.
     */
    public static boolean shouldShowOverlay(fb1 adConfig) {
        if (mf2.j.f.a(s_2.M3).booleanValue() && adConfig.F) {
            return mf2.j.f.a(s_2.O3).booleanValue();
        }
        return false;
    }

    /**
     * Versions above 15299999 are refused only when s_2.p1 reads true and s_2.q1 reads false;
     * every other combination allows any version.
     */
    public static boolean isVersionAllowed(int version) {
        if (mf2.j.f.a(s_2.p1).booleanValue()) {
            if (!mf2.j.f.a(s_2.q1).booleanValue() && version > 15299999) {
                return false;
            }
        }
        return true;
    }

    /**
     * Enables the KLJobService component and schedules its four jobs. Does nothing on a null
     * context or below API 21, and any failure from the package manager or the scheduling is
     * swallowed. DONT_KILL_APP keeps the running process alive while the component state changes.
     */
    public static void enableKeepAliveJobs(Context context) {
        if (null == context) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return;
            }
            ComponentName cn = new ComponentName(context,
                    KLJobService.class);
            pm.setComponentEnabledSetting(cn,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scheduleJob(context, 1234);
                scheduleJob(context, 4569);
                scheduleJob(context, 8983);
                scheduleJob(context, 9992);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Builds one persisted job for KLJobService with constraints chosen by its id. 1234 runs
     * periodically at KLJobService.intervalMillis; 4569, 8983 and 9992 run once, after at least
     * KLJobService.flexIntervalMillis, and only while charging, while the device is idle, or on an
     * unmetered network, in that order. Scheduling an id that is already scheduled replaces that
     * job.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final static void scheduleJob(Context context, int jobId) {

        if (null == context) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }

        JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId,
                new ComponentName(context, KLJobService.class));

        // Any other id gets no constraint, which makes build reject the job; that failure is
        // caught below, because build runs inside the try.
        switch (jobId) {
            case 1234:
                jobBuilder.setPeriodic(KLJobService.intervalMillis);
                break;
            case 4569:
                jobBuilder.setMinimumLatency(KLJobService.flexIntervalMillis);
                jobBuilder.setRequiresCharging(true);
                break;
            case 8983:
                jobBuilder.setMinimumLatency(KLJobService.flexIntervalMillis);
                jobBuilder.setRequiresDeviceIdle(true);
                break;
            case 9992:
                jobBuilder.setMinimumLatency(KLJobService.flexIntervalMillis);
                jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED);
                break;
        }

        // Persisted jobs survive a reboot, which needs the RECEIVE_BOOT_COMPLETED permission;
        // without it the job is rejected and not scheduled.
        jobBuilder.setPersisted(true);
        try {
            scheduler.schedule(jobBuilder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the account from getOrCreateAccount and, only when that adds a new account, marks
     * it syncable for StubProvider.AUTHORITY with automatic sync and a periodic sync every config
     * syncPeriod seconds from KeepAliveManager. addAccountExplicitly returns false for an account
     * that already exists, and that or any exception ends the method, so the sync settings are
     * written when the account is first added.
     */
    public static void setupSyncAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);

        Account account = getOrCreateAccount(context, accountManager);

        // Add the account and account type, no password or user data
        try {
            if (!accountManager.addAccountExplicitly(account, null, null))
                return;
        } catch (Exception e) {
            return;
        }


        ContentResolver.setIsSyncable(account, StubProvider.AUTHORITY, 1);

        ContentResolver.setSyncAutomatically(
                account, StubProvider.AUTHORITY, true);

        ContentResolver.addPeriodicSync(account, StubProvider.AUTHORITY, new Bundle(), KeepAliveManager.getInstance().config.syncPeriod);
    }

    /**
     * The account type is the account_type string resource when the app defines one, else the
     * package name. Returns the existing account named com.example.news of that type, or a new
     * Account object with that name that is not yet registered. Returns null when the lookup
     * throws, so callers must expect null.
     */
    public static Account getOrCreateAccount(Context context, AccountManager accountManager) {
        String accountType = context.getPackageName(); // use package name as the type
        // getIdentifier returns 0 when no such resource exists, which keeps the package name as
        // the type.
        int resId = context.getResources().getIdentifier("account_type", "string", context.getPackageName());
        if (resId > 0) {
            accountType = context.getString(resId);
        }

        Account[] accounts;
        try {
            accounts = accountManager.getAccountsByType(accountType);
        } catch (Exception e) {
            return null;
        }


        for (Account account : accounts) {
            if (account.name.equals("com.example.news")) {
                return account;
            }
        }
        // no account exists of the specified name, so create a new one with that name
        return new Account("com.example.news", accountType);
    }

    /**
     * Reads the current process name; a null or empty name stops here. The main process is the one
     * whose name equals the package name, compared ignoring case.
     */
    public static void checkProcessName(Context context) {
        String processName = getCurrentProcessName();
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        if (!processName.equalsIgnoreCase(context.getPackageName())) {
            processName.endsWith(KeepAliveManager.getInstance().config.processSuffix);
        }
    }

    /**
     * Reads the process name from /proc/self/cmdline, whose first argument is the process name,
     * ended by a NUL byte. Returns null when the file cannot be read or is empty; names longer
     * than 256 bytes are cut at 256.
     */
    public static String getCurrentProcessName() {
        String processName = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int length = 0;
            int read;
            // The loop stops at the first 0 byte, at end of file (-1), or once 256 bytes are
            // stored, so only the first argument is kept.
            while ((read = inputStream.read()) > 0 && length < 256) {
                buffer[length] = (byte) read;
                length++;
            }
            if (length > 0) {
                // Decoded as UTF-8; a cut inside a multi-byte character leaves a replacement
                // character at the end.
                processName = new String(buffer, 0, length, "UTF-8");
            }
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(inputStream);
        }
        return processName;
    }

    /**
     * Below API 23 only, installs SafeHandlerCallback as the callback of ActivityThread's main
     * handler mH, reached by reflection on hidden fields. Handler.dispatchMessage offers each
     * message to mCallback before handleMessage, so every message of that handler passes through
     * SafeHandlerCallback first. Any reflection failure is printed and the handler is left as it
     * was.
     */
    public static void hookActivityThreadHandler() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
                Field handlerField = activityThreadClass.getDeclaredField("mH");
                handlerField.setAccessible(true);
                Handler handler = (Handler) handlerField.get(activityThread);
                Field callbackField = Handler.class.getDeclaredField("mCallback");
                callbackField.setAccessible(true);
                callbackField.set(handler, new SafeHandlerCallback());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hashes the UTF-8 bytes of text with the MurmurHash3 32-bit steps and a seed of 0. Full
     * 4-byte blocks are read little-endian and mixed into the hash, the 1 to 3 leftover bytes are
     * mixed in once more, then the length and a final avalanche are applied. Equal strings always
     * give equal hashes; null text throws NullPointerException.
     */
    public static int murmurHash(String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        int length = bytes.length;
        // Rounds the length down to a multiple of 4. Example: length 10 gives 8, so bytes 8 and 9
        // form the tail.
        int blockEnd = length & ~3;
        int hash = 0;
        for (int offset = 0; offset < blockEnd; offset += 4) {
            // The top byte is shifted without masking because a shift by 24 pushes its
            // sign-extension bits out of the int.
            int block = (bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16
                    | bytes[offset + 3] << 24) * 0xcc9e2d51;
            hash ^= Integer.rotateLeft(block, 15) * 0x1b873593;
            hash = Integer.rotateLeft(hash, 13) * 5 + 0xe6546b64;
        }
        int tail = 0;
        // length & 3 is the number of tail bytes; with 3 the cases add byte 2 and byte 1 before
        // byte 0 is mixed in.
        switch (length & 3) {
            case 3:
                tail |= (bytes[blockEnd + 2] & 0xff) << 16;
                // fall through
            case 2:
                tail |= (bytes[blockEnd + 1] & 0xff) << 8;
                // fall through
            case 1:
                tail = (bytes[blockEnd] & 0xff | tail) * 0xcc9e2d51;
                hash ^= Integer.rotateLeft(tail, 15) * 0x1b873593;
                break;
            default:
                break;
        }
        // Mixing in the length keeps inputs that differ only by trailing zero bytes apart.
        hash ^= length;
        hash = (hash ^ hash >>> 16) * 0x85ebca6b;
        hash = (hash ^ hash >>> 13) * 0xc2b2ae35;
        return hash ^ hash >>> 16;
    }

    /**
     * Splits text into words by Unicode code point. Letters, digits and combining marks extend a
     * word, and with keepApostrophe so does a single-quote character; any other character ends the
     * current word and is dropped. Each CJK letter becomes a word of its own. Example: "It's 東京!"
     * gives ["It's", "東", "京"] with keepApostrophe and ["It", "s", "東", "京"] without. Null gives
     * null and empty text an empty array.
     */
    @Nullable
    public static String[] splitWords(@Nullable String text, boolean keepApostrophe) {
        if (text == null) {
            return null;
        }
        ArrayList<String> words = new ArrayList<>();
        char[] chars = text.toCharArray();
        int length = text.length();
        int index = 0;
        boolean inWord = false;
        int wordStart = 0;
        int charCount;
        // Stepping by charCount keeps surrogate pairs together, so characters outside the Basic
        // Multilingual Plane are read as one code point. The continue statements still run this
        // step, because it belongs to the for statement.
        for (; index < length; index += charCount) {
            int codePoint = Character.codePointAt(chars, index);
            charCount = Character.charCount(codePoint);
            boolean isCjk = false;
            if (Character.isLetter(codePoint)) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
                // CJK scripts, plus halfwidth katakana and halfwidth hangul
                isCjk = block == Character.UnicodeBlock.BOPOMOFO
                        || block == Character.UnicodeBlock.BOPOMOFO_EXTENDED
                        || block == Character.UnicodeBlock.CJK_COMPATIBILITY
                        || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                        || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT
                        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                        || block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS
                        || block == Character.UnicodeBlock.HANGUL_JAMO
                        || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                        || block == Character.UnicodeBlock.HIRAGANA
                        || block == Character.UnicodeBlock.KATAKANA
                        || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
                        || (codePoint >= 65382 && codePoint <= 65437)
                        || (codePoint >= 65441 && codePoint <= 65500);
            }
            if (!isCjk) {
                if (Character.isLetterOrDigit(codePoint)
                        || Character.getType(codePoint) == Character.NON_SPACING_MARK
                        || Character.getType(codePoint) == Character.COMBINING_SPACING_MARK) {
                    if (!inWord) {
                        wordStart = index;
                    }
                    inWord = true;
                    continue;
                }
                // An apostrophe can also start a word, so "'tis" stays whole when keepApostrophe
                // is true.
                if (keepApostrophe && Character.charCount(codePoint) == 1 && Character.toChars(codePoint)[0] == '\'') {
                    if (!inWord) {
                        wordStart = index;
                    }
                    inWord = true;
                    continue;
                }
                if (!inWord) {
                    continue;
                }
                // A separator closes the word that started at wordStart; the separator itself is
                // not stored.
                words.add(new String(chars, wordStart, index - wordStart));
            } else {
                // every CJK character is a word of its own
                if (inWord) {
                    words.add(new String(chars, wordStart, index - wordStart));
                }
                words.add(new String(chars, index, charCount));
            }
            inWord = false;
        }
        // A word that runs to the end of the text has no separator after it, so it is added here.
        if (inWord) {
            words.add(new String(chars, wordStart, index - wordStart));
        }
        return words.toArray(new String[words.size()]);
    }


    /**
     * Example: formatPair("a", "b") gives ">a>b"; a null part is written as "null".
     */
    public static String formatPair(String left, String right) {
        return new StringBuilder().append(">").append(left).append(">").append(right).toString();
    }

    /**
     * Two nulls are equal; otherwise the first argument's equals decides. objectsEqual2 does the
     * same.
     */
    public static boolean objectsEqual(@NullableDecl Object a, @NullableDecl Object b) {
        return a == b || (a != null && a.equals(b));
    }

    @EnsuresNonNull("#1")
    public static <T> T requireNonNull(@Nullable T reference) {
        if (reference == null) {
            throw null;
        }
        return reference;
    }

    /**
     * Throws IllegalStateException unless called on the handler's looper. The message names both
     * threads, for example "Must be called on main thread, but got pool-1-thread-2."; a thread
     * without a looper is reported as "null current looper". The message is built even when the
     * check passes.
     */
    public static void checkHandlerThread(Handler handler) {
        String currentThreadName;
        if (Looper.myLooper() != null) {
            currentThreadName = Looper.myLooper().getThread().getName();
        } else {
            currentThreadName = "null current looper";
        }

        String handlerThreadName = handler.getLooper().getThread().getName();
        String message = "Must be called on " + handlerThreadName + " thread, but got " + currentThreadName + ".";
        checkHandlerLooper(handler, message);
    }

    /**
     * Loopers are compared by identity, so the current thread must be running exactly the
     * handler's Looper.
     */
    public static void checkHandlerLooper(Handler handler, String errMsg) {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException(errMsg);
        }
    }

    /**
     * Both the subscription work and the delivery of results run on the io scheduler.
     */
    public static <T> ObservableSource<T> applyIoSchedulers(io.reactivex.Observable<T> chain) {
        return chain
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Work on io, results on the Android main thread; ioMainTransformer packages this as an
     * ObservableTransformer for compose.
     */
    public static <T> ObservableSource<T> applyIoMainSchedulers(io.reactivex.Observable<T> chain) {
        return chain
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Fails the stream with a RuntimeException for any response whose bizCode is not 10000;
     * because doOnNext throws, downstream receives onError instead of the item. Every item must be
     * a BaseResponse, otherwise the cast fails the stream too.
     */
    public static ObservableSource checkBizCode(io.reactivex.Observable chain) {
        return chain.doOnNext((Consumer<BaseResponse>) response -> {
            if (response.bizCode != 10000) {
                throw new RuntimeException("bizCode != 10000");
            }
        });
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> io.reactivex.Flowable<T> applySchedulers(io.reactivex.Flowable<T> chain) {
        return chain.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T> io.reactivex.Observable<T> applySchedulers(io.reactivex.Observable<T> chain) {
        return chain.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * applyMainSchedulers, applyEventSchedulers, composeEvents, transformFlowable and
     * transformObservable all give the same chain as applySchedulers, as do ioToMain and
     * composeRequest for Observable.
     */
    public static <T> io.reactivex.Flowable<T> applyMainSchedulers(io.reactivex.Flowable<T> chain) {
        return applySchedulers(chain);
    }

    public static <T> io.reactivex.Flowable<T> applyEventSchedulers(io.reactivex.Flowable<T> chain) {
        return applySchedulers(chain);
    }

    public static <T> io.reactivex.Flowable<T> composeEvents(io.reactivex.Flowable<T> chain) {
        return applySchedulers(chain);
    }

    public static <T> io.reactivex.Flowable<T> transformFlowable(io.reactivex.Flowable<T> chain) {
        return applySchedulers(chain);
    }

    public static <T> io.reactivex.Flowable<T> transformObservable(io.reactivex.Flowable<T> chain) {
        return applySchedulers(chain);
    }

    public static <T> io.reactivex.Observable<T> ioToMain(io.reactivex.Observable<T> chain) {
        return applySchedulers(chain);
    }

    public static <T> io.reactivex.Observable<T> composeRequest(io.reactivex.Observable<T> chain) {
        return applySchedulers(chain);
    }

    /**
     * Results on the main thread; the subscription stays where it is made.
     */
    public static <T> io.reactivex.Flowable<T> observeOnMain(io.reactivex.Flowable<T> chain) {
        return chain.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Drops null events and delivers the rest on the main thread.
     */
    public static <T> io.reactivex.Flowable<T> mapNonNull(io.reactivex.Flowable<T> chain) {
        return chain.filter(item -> item != null)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same effect as chain.subscribeOn(Schedulers.io()).observeOn(main thread), built by
     * constructing FlowableSubscribeOn directly. A null chain throws NullPointerException.
     */
    public static <T> org.reactivestreams.Publisher<T> subscribeOnIo(io.reactivex.Flowable<T> chain) {
        Scheduler scheduler = io.reactivex.schedulers.Schedulers.io();
        if (chain == null) {
            throw null;
        }
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // Sources made with Flowable.create get requestOn false, the same choice
        // Flowable.subscribeOn makes, so their upstream requests are not moved onto the io thread.
        boolean requestOn = !(chain instanceof io.reactivex.internal.operators.flowable.FlowableCreate);
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return new io.reactivex.internal.operators.flowable.FlowableSubscribeOn<>(chain, scheduler, requestOn).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Accepts 0 <= index < size and returns the index. Example: checkIndex(5, 3) throws
     * IndexOutOfBoundsException "index (5) must be less than size (3)", and checkIndex(-1, 3)
     * gives "index (-1) must not be negative". A negative size with a non-negative index throws
     * IllegalArgumentException instead. checkIndex2 is the same but formats through
     * lenientFormat2.
     */
    public static int checkIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return index;
        }
        String message;
        if (index < 0) {
            message = lenientFormat("%s (%s) must not be negative", new Object[]{"index", index});
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            message = lenientFormat("%s (%s) must be less than size (%s)", new Object[]{"index", index, size});
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Null throws NullPointerException whose message is String.valueOf(message), so a null message
     * becomes "null". requireNonNull2 with a message behaves the same.
     */
    @EnsuresNonNull("#1")
    @NonNull
    public static <T> T requireNonNull(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    /**
     * The message is formatted only on failure; for example template "user %s" with p1 7 gives
     * "user 7".
     */
    @NonNullDecl
    public static <T> T requireNonNull(@NonNullDecl T obj, @NullableDecl String errorMessageTemplate, @NullableDecl Object p1) {
        if (obj == null) {
            throw new NullPointerException(lenientFormat2(errorMessageTemplate, new Object[]{p1}));
        }
        return obj;
    }

    /**
     * A null future throws NullPointerException. An ExecutionException whose cause is an Error is
     * rethrown as ExecutionError, and any other cause as UncheckedExecutionException.
     */
    public static <V> V getUnchecked(Future<V> future) {
        if (future == null) {
            throw null;
        }
        try {
            return com.google.common.util.concurrent.Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Error) {
                throw new ExecutionError((Error) cause);
            }
            throw new UncheckedExecutionException(cause);
        }
    }

    /**
     * Accepts 0 <= index <= size, so an index equal to size passes. Example: checkElementIndex(3,
     * 3) returns 3, and checkElementIndex(4, 3) throws "index (4) must not be greater than size
     * (3)". checkElementIndex2 is the same.
     */
    public static int checkElementIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, size, "index"));
        }
        return index;
    }

    /**
     * Picks the message for a rejected position: a negative index first, then a negative size
     * throws IllegalArgumentException, else the too-large message. desc labels the value, for
     * example "start index".
     */
    public static String badPositionIndex(int index, int size, @NullableDecl String desc) {
        if (index < 0) {
            return lenientFormat("%s (%s) must not be negative", new Object[]{desc, index});
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return lenientFormat("%s (%s) must not be greater than size (%s)", new Object[]{desc, index, size});
        }
    }

    /**
     * Looks up a service registered under the class's name in the plugin framework's system bundle
     * context. Returns null when the framework, its context or a reference is missing, or when
     * getService itself gives null. The cast to T is unchecked, so a service of another type under
     * that name fails only where the caller uses it.
     */
    @Nullable
    public static <T> T getService(Class<T> serviceClass) {
        FrameworkInstance instance = FrameworkFactory.getInstance().getFramework();
        if (null == instance) {
            return null;
        }
        BundleContext context = instance.getSystemBundleContext();
        if (null == context) {
            return null;
        }
        ServiceReference serviceReference = context.getServiceReference(serviceClass.getName());
        if (null != serviceReference) {
            return (T) context.getService(serviceReference);
        }
        return null;
    }

    /**
     * Like requireNonNull, but null throws IllegalStateException, for values that must already
     * have been set.
     */
    @EnsuresNonNull({"#1"})
    public static <T> T requireNonNullState(@Nullable T reference) {
        if (reference == null) {
            throw new IllegalStateException();
        }
        return reference;
    }

    public static int checkElementIndex2(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex2(index, size, "index"));
        }
        return index;
    }

    /**
     * Null throws NullPointerException with the message "null reference".
     */
    @EnsuresNonNull({"#1"})
    @NonNull
    public static <T> T requireNonNullRef(@Nullable T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    @NonNullDecl
    public static <T> T requireNonNull2(@NonNullDecl T obj) {
        if (obj == null) {
            throw null;
        }
        return obj;
    }

    public static int checkIndex2(int index, int size) {
        if (index >= 0 && index < size) {
            return index;
        }
        String message;
        if (index < 0) {
            message = lenientFormat2("%s (%s) must not be negative", new Object[]{"index", index});
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            message = lenientFormat2("%s (%s) must be less than size (%s)", "index", index, size);
        }
        throw new IndexOutOfBoundsException(message);
    }

    @NonNullDecl
    public static <T> T requireNonNull2(@NonNullDecl T obj, @NullableDecl Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    /**
     * The returned transformer applies applyIoMainSchedulers to whatever upstream Observable it is
     * composed onto.
     */
    public static <T> ObservableTransformer<T, T> ioMainTransformer() {
        return NewsUtils::applyIoMainSchedulers;
    }

    public static boolean objectsEqual2(@NullableDecl Object a, @NullableDecl Object b) {
        return a == b || a != null && a.equals(b);
    }

    @NonNullDecl
    public static <T> T requireNonNull3(@NonNullDecl T obj) {
        if (obj == null) {
            throw null;
        }
        return obj;
    }

    /**
     * Accepts 0 <= start <= end <= size. The message names the first bad value: start out of
     * range, then end out of range, then end before start. Example: (2, 1, 5) gives "end index (1)
     * must not be less than start index (2)", and (0, 6, 5) gives "end index (6) must not be
     * greater than size (5)". checkPositionIndexes is the same with lenientFormat.
     */
    public static void checkPositionIndexes2(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    message = lenientFormat2("end index (%s) must not be less than start index (%s)", new Object[]{end, start});
                } else {
                    message = badPositionIndex2(end, size, "end index");
                }
            } else {
                message = badPositionIndex2(start, size, "start index");
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * checkState and checkState2 throw IllegalStateException when the expression is false; the
     * forms with errorMessage use String.valueOf, so a null message becomes "null".
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * Uses String.format, not lenientFormat, so the template follows java.util.Formatter rules: a
     * placeholder without a matching argument throws a formatting exception in place of the
     * IllegalStateException. The message is built only on failure. checkArgument with a template
     * works the same with IllegalArgumentException.
     */
    public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkState2(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState2(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument2(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument2(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Rejects null and "" with IllegalArgumentException; whitespace-only text passes, and the
     * argument is returned for inline use.
     */
    public static String checkNotEmptyString(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return path;
    }

    public static String checkNotEmptyString(String text, Object errorMessage) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return text;
    }

    /**
     * min is inclusive and maxExclusive exclusive: checkInRange(5, 0, 5) throws, checkInRange(4,
     * 0, 5) returns 4. No message is attached.
     */
    public static int checkInRange(int value, int min, int maxExclusive) {
        if (value < min || value >= maxExclusive) {
            throw new IndexOutOfBoundsException();
        }
        return value;
    }

    public static String badPositionIndex2(int index, int size, @NullableDecl String desc) {
        if (index < 0) {
            return lenientFormat2("%s (%s) must not be negative", new Object[]{desc, index});
        } else if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        } else {
            return lenientFormat2("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * Replaces each %s in the template, left to right, with the next argument's toString; null
     * arguments print as "null". Extra arguments are appended in brackets, and placeholders
     * without an argument stay as literal "%s". Example: lenientFormat("%s + %s", 1) gives "1 +
     * %s", and lenientFormat("x=%s", 1, 2) gives "x=1 [2]". The args array is overwritten with the
     * strings, so a caller's array is changed. lenientFormat2 is identical.
     */
    public static String lenientFormat(@NullableDecl String template, @NullableDecl Object... args) {
        template = String.valueOf(template);
        // A toString that throws does not stop formatting: it is logged at WARNING and replaced by
        // text naming the class, identity hash and exception type.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                args[i] = "null";
            } else {
                try {
                    args[i] = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings",
                            "lenientToString", "Exception during lenientFormat for " + objectToString, e);
                    args[i] = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
        }

        // The capacity reserves about 16 characters per argument to limit regrowth.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            // Only the exact pair %s counts as a placeholder; other % sequences are copied as they
            // are.
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        builder.append(template, templateStart, template.length());

        // arguments without a placeholder are appended in square brackets
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static String lenientFormat2(@NullableDecl String template, @NullableDecl Object... args) {
        template = String.valueOf(template);
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                args[i] = "null";
            } else {
                try {
                    args[i] = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings",
                            "lenientToString", "Exception during lenientFormat for " + objectToString, e);
                    args[i] = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
        }

        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int argIndex = 0;
        while (argIndex < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        builder.append(template, templateStart, template.length());

        // arguments without a placeholder are appended in square brackets
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            String message;
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    message = lenientFormat("end index (%s) must not be less than start index (%s)", new Object[]{end, start});
                } else {
                    message = badPositionIndex(end, size, "end index");
                }
            } else {
                message = badPositionIndex(start, size, "start index");
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Returns the cached push client id and, while it is empty, asks PushManager for it through a
     * listener. The value is returned right after the request is made, so unless the listener has
     * already run it is still empty; later calls see the id once onSuccess stores it. A failure
     * leaves the field unchanged, and each call while it is empty asks again.
     */
    public static String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            PushManager.getInstance().getClientId(new IClientIdListener() {
                @Override
                public void onSuccess(String cid) {
                    clientId = cid;
                }

                @Override
                public void onFail(String reason) {

                }
            });
        }
        return clientId;
    }

    public static <V> ListenableFuture<List<V>> allAsList(Iterable<? extends ListenableFuture<? extends V>> futures) {
        return Futures.allAsList(futures);
    }

    /**
     * Sums element hash codes, counting null as 0, with int overflow wrapping; this is the
     * hashCode the Set contract defines. Example: {1, 2} gives 3. computeSetHash2 is the same.
     */
    public static int computeSetHash(Set<?> set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    public static int computeSetHash2(Set<?> set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    /**
     * Compares the current thread's looper with the main looper; a thread without a looper counts
     * as not main.
     */
    public static void checkMainThread(String errorMessage) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkNotMainThread(String errorMessage) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * A null thrown throws NullPointerException before Futures is called.
     */
    public static <V> ListenableFuture<V> immediateFailedFuture(Throwable thrown) {
        if (thrown == null) {
            throw null;
        }
        return Futures.immediateFailedFuture(thrown);
    }

    /**
     * A null value returns the shared null future instead of a new instance.
     */
    public static <V> ListenableFuture<V> immediateFuture(@NullableDecl V value) {
        return Futures.immediateFuture(value);
    }

    /**
     * Throws IllegalStateException if the future has not completed, naming the future in the
     * message. A done future's value comes back without waiting; a failed one throws
     * ExecutionException and a cancelled one CancellationException.
     */
    public static <V> V getDone(Future<V> future) throws ExecutionException {
        if (!future.isDone()) {
            String message = lenientFormat2("Future was expected to be done: %s", new Object[]{future});
            throw new IllegalStateException(message);
        }
        return com.google.common.util.concurrent.Uninterruptibles.getUninterruptibly(future);
    }

    /**
     * A future that is already done is returned unchanged without scheduling a timer; otherwise
     * the returned future fails with a TimeoutException and cancels the input if the time runs out
     * first.
     */
    public static <V> ListenableFuture<V> withTimeout(ListenableFuture<V> future, long time, TimeUnit unit, ScheduledExecutorService scheduledExecutor) {
        if (future.isDone()) {
            return future;
        }
        return Futures.withTimeout(future, time, unit, scheduledExecutor);
    }

    /**
     * Copies until read returns -1 and returns the number of bytes copied. When closeStream is
     * true both streams are closed after the copy or after a failure, with close errors ignored;
     * when false the caller keeps and closes them. Read and write errors still propagate.
     */
    @Deprecated
    public static long copyStream(InputStream inputStream, OutputStream outputStream, boolean closeStream) throws IOException {
        long totalCopied = 0;
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
                totalCopied += length;//记录总的数量
                outputStream.write(buffer, 0, length);
            }
            return totalCopied;
        } finally {
            if (closeStream) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignore) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
    }

    /**
     * A null callback throws NullPointerException here; otherwise the callback runs on executor
     * once the future completes, through onSuccess or onFailure.
     */
    public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        if (callback == null) {
            throw null;
        }
        Futures.addCallback(future, callback, executor);
    }

    public static <O> ListenableFuture<O> submitAsync(AsyncCallable<O> callable, Executor executor) {
        return Futures.submitAsync(callable, executor);
    }

    /**
     * Throws the Throwable after an unchecked cast to T; since T is inferred as RuntimeException
     * at each call site, checked exceptions pass without a throws clause. It never returns, and
     * callers write throw sneakyThrow(t) only to satisfy the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
