/*
 * Hands out the app's named SharedPreferences files, each opened in private mode from the
 * application context AppContext.AppContext, plus alias getters for the news and JSON config files
 * and a cache reset.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

public class CachePrefs {
    public static SharedPreferences getBadgePrefs() {
        return AppContext.AppContext.getSharedPreferences("africa_news_badge", Context.MODE_PRIVATE);
    }
    public static SharedPreferences getChannelCachePrefs() {
        return AppContext.AppContext.getSharedPreferences("africa_news_channel_cache", Context.MODE_PRIVATE);
    }
    public static SharedPreferences getNewsPrefs() {
        return AppContext.AppContext.getSharedPreferences("africa_news", Context.MODE_PRIVATE);
    }
    public static SharedPreferences getJsonConfigPrefs() {
        return AppContext.AppContext.getSharedPreferences("json_config", Context.MODE_PRIVATE);
    }
    public static SharedPreferences getKeyValuePrefs() {
        return AppContext.AppContext.getSharedPreferences("africa_key_value", Context.MODE_PRIVATE);
    }

    /**
     * The news preference file under the other names callers use for it.
     */
    public static SharedPreferences getInstance() {
        return getNewsPrefs();
    }

    public static SharedPreferences newsPrefs() {
        return getNewsPrefs();
    }

    public static SharedPreferences getPrefs() {
        return getNewsPrefs();
    }

    public static SharedPreferences prefs() {
        return getNewsPrefs();
    }

    /**
     * Alias of getJsonConfigPrefs.
     */
    public static SharedPreferences jsonConfigPrefs() {
        return getJsonConfigPrefs();
    }

    public static SharedPreferences getNoInternetPrefs() {
        return AppContext.AppContext.getSharedPreferences("no_internet_cache", Context.MODE_PRIVATE);
    }

    /**
     * Empties the whole channel cache file but removes only the FOLLOW_TABS_CAHCE key from the
     * news file, keeping account flags and other news settings; both edits use apply, so they
     * reach disk asynchronously.
     */
    public static void clearCache() {
        getChannelCachePrefs().edit().clear().apply();
        getNewsPrefs().edit().remove("FOLLOW_TABS_CAHCE").apply();
    }
}
