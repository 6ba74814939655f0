/*
 * Builds the configuration for the Sprite data-collection SDK and starts it each time
 * startAnalytics is called. Its values come from the app's private preferences and from the
 * plug-in framework's GlobalCacheService and AppInfoService, and each has a fallback when absent.
 * A fixed list of fragment pages is widened with names from the default preferences. The
 * Configuration is fully assembled before it is handed to
 * Sprite.getInstance().startWithConfiguration.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.caipiao.dcsdk.Configuration;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.tech.baseservice.AppInfoService;
import com.netease.tech.baseservice.GlobalCacheService;

import java.util.ArrayList;

import org.osgi.framework.BundleContext;

import app.common.MediaTrackUtils;

public class AnalyticsStarter {

    /**
     * The nested class delays creating the single instance until getInstance first touches Holder,
     * and class initialization runs that creation once.
     */
    public static class Holder {
        public static AnalyticsStarter instance = new AnalyticsStarter();
    }

    public static AnalyticsStarter getInstance() {
        return Holder.instance;
    }

    private AnalyticsStarter() {
    }

    public void startAnalytics(BundleContext context) {
        Context ctx = context.getAPKContext().getApplicationContext();
        String appId = "APP_KEY_PLACEHOLDER";
        String installationId = "unknown";
        // installationId
        SharedPreferences pref = ctx.getSharedPreferences("com.afircanews.prefs", Context.MODE_PRIVATE);
        // A missing or empty stored id leaves installationId as "unknown".
        String idStr = pref.getString("installation.id", null);
        if (!TextUtils.isEmpty(idStr)) {
            installationId = idStr;
        }
        // 获取渠道号,若无法获得AppInfoService，默认为googleplay
        String channel = "googleplay";
        boolean really = false;
        GlobalCacheService globalCacheService = (GlobalCacheService) MediaTrackUtils.getService(GlobalCacheService.class.getName());
        // Without the service or an "appKey" entry, appId keeps its default; a present entry must
        // be a String for the cast to succeed.
        if (globalCacheService != null) {
            Object object = globalCacheService.get("appKey");
            if (object != null) {
                appId = (String) object;
            }
        }
        AppInfoService cinsSevice = (AppInfoService) MediaTrackUtils.getService(AppInfoService.class.getName());
        // When the service exists, its channel replaces "googleplay" as returned, and isTest
        // selects the test collector URL further down.
        if (cinsSevice != null) {
            really = cinsSevice.isTest();
            cinsSevice.getVersion();
            channel = cinsSevice.getChannel();
        }
        Configuration configuration = new Configuration(context.getAPKContext(), appId, installationId, channel)
                .setSnapshotMode(1)
                .setAppPackageNames(new ArrayList<String>());
        ArrayList<String> fragmentPages = new ArrayList<String>();
        fragmentPages.add("NewsFragment");
        fragmentPages.add("MeFragment");
        fragmentPages.add("OfflineFragment");
        fragmentPages.add("OfflineSubFragment");
        fragmentPages.add("ArticleListFragment");
        fragmentPages.add("VideosFragment");
        // 合并偏好设置中以"|"分隔配置的额外Fragment页面
        try {
            // Any Throwable in this block is swallowed, so the six built-in pages, plus whatever
            // was merged before the failure, still reach the SDK.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            if (preferences != null) {
                String pageStr = preferences.getString("data_collection_fragment", null);
                if (!TextUtils.isEmpty(pageStr)) {
                    // Entries are split on a literal pipe; for
                    // "MeFragment|HomeFragment||HomeFragment" only one HomeFragment is added,
                    // because MeFragment is already listed, the empty entry is skipped and the
                    // second HomeFragment matches the one just added.
                    String[] pages = pageStr.split("\\|");
                    if (pages.length > 0) {
                        for (String page : pages) {
                            boolean isAdd = true;
                            for (String fragment : fragmentPages) {
                                // isAdd ends false if page is empty or equals any name already in
                                // the list.
                                if (!TextUtils.isEmpty(page) && !fragment.equals(page)) {
                                } else isAdd = false;
                            }
                            if (isAdd) fragmentPages.add(page);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        // The remaining settings are applied before configPages and the start call, so Sprite
        // starts with the fragment list and report URL in place.
        Configuration configured = configuration
                .setFragmentPages(fragmentPages)
                .setForGame(false)
                .setEnableReportLocation(true)
                // The system property news.collectorUrl, when set, points the collector elsewhere.
                .setCustomEventReportUrl(System.getProperty("news.collectorUrl",
                        really ? "https://test.collector.example/1/" : "https://collector.example/1/"))
                .checkNavigationBar();
        configured.configPages(true);

        Sprite.getInstance().startWithConfiguration(configured);
    }
}
