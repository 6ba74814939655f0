/*
 * Resolves process-wide settings once, in a static initializer that runs on first use of the
 * class: whether the app targets the test environment, the API and CDN hosts, and a set of web
 * page URLs built from the environment name. The test flag comes from the app's preference store.
 * Outside test mode, a non-empty remote config value "domain_api" replaces the default API domain.
 * A JVM system property can override either host. Delays, page size and post limits stay mutable.
 */
package app.config;

import android.text.TextUtils;

import app.context.AppContext;
import app.country.CountryManager;
import app.util.PrefsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AppConfig {
    public static final boolean isTest;
    public static final String apiHost;
    public static final String envName;
    public static final String cdnHost;
    public static final String cdnBaseUrl;
    public static final String copyrightUrl;
    public static final String aboutUrl;
    public static final String feedbackUrl;
    public static final String homeUrl;
    public static final String trendingUrl;
    public static final String verificationHelpUrl;
    public static long shortDelay = 5;
    public static long longDelay = 10;
    public static int pageSize = 50;
    // Most "@" mentions and "#" hashtags a post may carry.
    public static int maxMentionCount = 10;
    public static int maxHashtagCount = 10;
    public static long hashtagHistoryCount;

    /**
     * Returns true for any saved language other than "ar", including null or empty.
     */
    public static boolean isNonArabicLocale() {
        return !TextUtils.equals(CountryManager.getSavedLanguage(), "ar");
    }

    public static volatile String cachedDomain;

    static {
        // AppContext.store must already be set when the class is first touched, since it is cast
        // and read here.
        isTest = ((PrefsStore) AppContext.store).getBoolean("key_is_test", false);

        String domain = "www.newsportal.example";
        if (isTest) {
            domain = "test.newsportal.example";
        } else {
            // 可以用云配置的
            if (!TextUtils.isEmpty(FirebaseRemoteConfig.getInstance().getString("domain_api"))) {
                domain = FirebaseRemoteConfig.getInstance().getString("domain_api");
            }
        }
        // A "news.apiHost" system property wins over both the test domain and the remote one.
        apiHost = System.getProperty("news.apiHost", domain);
        envName = isTest ? "test" : "www";
        cdnHost = System.getProperty("news.cdnHost", envName + ".newscdn.example");
        cdnBaseUrl = "https://" + cdnHost + "/";
        // Page URLs are built from envName, not apiHost, so a remote "domain_api" value does not
        // change them.
        copyrightUrl = "https://" + envName + ".newsportal.example/copyright";
        aboutUrl = "https://" + envName + ".newsportal.example/about";
        feedbackUrl = "https://" + envName + ".newsportal.example/feedback";
        homeUrl = "https://" + envName + ".newsportal.example/";
        trendingUrl = "https://" + envName + ".newsportal.example/trending_list";
        verificationHelpUrl = "https://" + envName + ".newsportal.example/verification/help?ApiLevel=9";
    }
}
