/*
 * Process-wide static settings for the app, plus the routines that fill them. Simple getters read
 * flags and strings from CachePrefs and fall back to fixed defaults. fetchCommonConfig sends one
 * batched request for several common config keys. fetchRemoteConfig copies Firebase Remote Config
 * values into static fields of app.config.AppConfig, into this class and into two preference
 * stores. getPreLoadNews parses a bundled per-country JSON asset, and fetchIpCountry reads a
 * country code from an HTTP response header on a new thread. The static maps and lists are shared
 * by every caller, and several keys and caches are scoped by CountryManager.getCountryId(), so a
 * country change switches which entries are read.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.data.CommonConfigRequest;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.VideoSourceApp;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.ngblog.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import app.support.StringConcat;
import app.context.AppContext;
import app.config.ChannelInfo;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.identity.HashUtil;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.CachePrefs;
import app.util.PrefsStore;

public class AppConfig {

    /**
     * Set only by fetchIpCountry after a successful lookup; null until then.
     */
    public static String ipCountry;
    public static List<FollowLabelData> followLabels = new ArrayList<>();
    public static List<VideoSourceApp> videoSources = new ArrayList<>();
    public static boolean configLoaded = false;
    public static boolean useYoutubePlayer = false;
    /**
     * addSensitivePublishers stores "1" as each value; lookups use only the keys.
     */
    public static HashMap<String, String> sensitivePublishers = new HashMap<>();
    public static HashMap<String, String> followedTeams = new HashMap<>();
    /**
     * Per-country cache for getPreLoadNews, keyed by country id; only non-empty lists are stored
     * here.
     */
    public static Map<String, List<ListArticle>> preLoadedNews = new HashMap<>();

    /**
     * A null or empty id is never sensitive; otherwise this is a key lookup in
     * sensitivePublishers.
     */
    public static boolean isSensitivePublisher(String publisherId) {
        if (TextUtils.isEmpty(publisherId)) {
            return false;
        }

        return AppConfig.sensitivePublishers.containsKey(publisherId);
    }

    /**
     * A null or empty id yields false; otherwise true only if followedTeams has the id as a key.
     */
    public static boolean isTeamFollowed(String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            return false;
        }

        return AppConfig.followedTeams.containsKey(teamId);
    }

    /**
     * Written under "like_team", the same key getLikeTeam reads from CachePrefs, which returns ""
     * when the key is unset.
     */
    public static void setLikeTeam(String hashTag) {
        StringConcat.putString("like_team", hashTag);
    }

    public static String getLikeTeam() {
        return CachePrefs.getInstance().getString("like_team", "");
    }

    /**
     * Both this flag and the select-team dialog flag default to true when the key is absent.
     */
    public static Boolean isFirstClickFootball() {
        return CachePrefs.getInstance().getBoolean("firstClickFootball", true);
    }

    public static Boolean shouldShowSelectTeamDialog() {
        return CachePrefs.getInstance().getBoolean("showSelectTeamDialog", true);
    }

    /**
     * Returns "0.0.0" when no version has been stored.
     */
    public static String getCurrentVersion() {
        return CachePrefs.getInstance().getString("current_version", "0.0.0");
    }

    /**
     * Seeds sensitivePublishers from the locally stored "sensitive_publisher" value before the
     * network call, so lookups already have data while the request runs. The request is a JSON
     * array of seven CommonConfigRequest entries, all scoped to the current country id: six fixed
     * keys plus one push channel key chosen by ChannelInfo.channel. The reply goes to
     * CommonConfigObserver.
     */
    public static void fetchCommonConfig() {
        if (AppContext.keyValueStore != null) {
            // keyValueStore is cast to PrefsStore; a null result means nothing was stored, and the
            // map is left as is.
            String value = ((PrefsStore) AppContext.keyValueStore).getString("sensitive_publisher", null);
            if (value != null) {
                AppConfig.addSensitivePublishers(value);
            }
        }

        ArrayList<CommonConfigRequest> list = new ArrayList<>();
        list.add(new CommonConfigRequest("sensitivePublisher", "common", "application",
                CountryManager.getCountryId()));
        list.add(new CommonConfigRequest("latest_news_ids", "common", "application", CountryManager.getCountryId()));
        list.add(new CommonConfigRequest("lannetro_ab_test", "common", "application", CountryManager.getCountryId()));
        list.add(new CommonConfigRequest("video_download_app", "common", "application", CountryManager.getCountryId()));
        list.add(new CommonConfigRequest("user_hobby_config", "common", "application", CountryManager.getCountryId()));
        list.add(new CommonConfigRequest("main_tab_icon_text", "common", "application", CountryManager.getCountryId()));
        // every channel except "ota" asks for the google push channel config
        if (!"ota".equals(ChannelInfo.channel)) {
            list.add(new CommonConfigRequest("push_channel_config_google", "common", "application", CountryManager.getCountryId()));
        } else {
            list.add(new CommonConfigRequest("push_channel_config", "common", "application", CountryManager.getCountryId()));
        }

        // Gson turns the list into the JSON array string that is passed as the single request
        // argument.
        Gson gson = new Gson();
        String json = gson.toJson(list);
        ApiClient.createApi(ApiService.class).getCommonConfigObsevable(json)
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new CommonConfigObserver());
    }

    /**
     * Splits on a literal pipe, which needs the regex escape because a bare | means alternation,
     * and adds each non-empty piece as a key; nothing is ever removed. Example: "a||b|" splits to
     * ["a", "", "b"] because split drops trailing empty strings. The empty piece is skipped, so
     * keys "a" and "b" map to "1". A duplicate id just overwrites the same key.
     */
    public static void addSensitivePublishers(String publisher) {
        if (!TextUtils.isEmpty(publisher)) {
            String[] as = publisher.split("\\|");
            for (int i = 0; i < as.length; i++) {
                if (!TextUtils.isEmpty(as[i])) {
                    AppConfig.sensitivePublishers.put(as[i], "1");
                }
            }
        }
    }

    public static int retryCount;
    public static boolean isFeatureEnabled() {
        return false;
    }

    //读取预加载数据
    public static List<ListArticle> getPreLoadNews() {
        // Returns the cached list for the current country when there is one; otherwise it reads
        // the asset pre_load_news_ followed by the country id and .json.
        String countryId = CountryManager.getCountryId();
        if (preLoadedNews.get(countryId) != null) {
            return preLoadedNews.get(countryId);
        }

        Context context = AppContext.context;
        InputStream stream = null;
        String json = null;
        try {
            // Any failure while opening or reading the asset, such as a country with no bundled
            // file, leaves json null, and the method then returns null.
            stream = context.getResources().getAssets().open(
                    "pre_load_news_" + countryId + ".json");
            byte[] buffer = HashUtil.readStream(stream);
            if (buffer != null) {
                json = new String(buffer);
            }
        } catch (Exception e) {
            // a missing or unreadable asset means there is no preloaded news
            json = null;
        } finally {
            NewsUtils.closeQuietly(stream);
        }
        List<ListArticle> listArticles = null;
        if (json != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<ListArticle> type for Gson.
            // Each article is flagged as preloaded and stamped with the load time, so a cached
            // list keeps the timestamp of its first load.
            listArticles = gson.fromJson(json, new TypeToken<List<ListArticle>>() {
            }.getType());
            if (listArticles != null && listArticles.size() > 0) {
                for (ListArticle article : listArticles) {
                    article.isPreLoad = true;
                    article.postTime = System.currentTimeMillis();
                }
            }
        }
        // Only a non-empty list is cached. A missing asset or an empty array is read again on each
        // call, returning null or the empty list.
        if (listArticles != null && listArticles.size() > 0) {
            preLoadedNews.put(countryId, listArticles);
        }
        return listArticles;
    }

    @Nullable
    public static String getPushChannelTab() {
        return CachePrefs.getInstance().getString("push_channel_tab_" + CountryManager.getCountryId(), null);
    }

    /**
     * Any empty argument removes the current country's entry instead of storing a partial value.
     * Example: ("c1", "news", "t1") stores "c1|news|t1" under push_channel_tab_ followed by the
     * country id.
     */
    public static void savePushChannelTab(String pushChannel, String tab, String topicName) {
        if (TextUtils.isEmpty(pushChannel) || TextUtils.isEmpty(topicName) || TextUtils.isEmpty(tab)) {
            CachePrefs.getInstance().edit().remove("push_channel_tab_" + CountryManager.getCountryId()).apply();
        } else {
            CachePrefs.getInstance().edit().putString("push_channel_tab_" + CountryManager.getCountryId(), pushChannel + "|" + tab + "|" + topicName).apply();
        }
    }

    public static void fetchRemoteConfig() {
        try {
            com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder settingsBuilder = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
            // One hour, i.e. 3600 seconds, is the shortest interval between real fetches; calls
            // inside that window are served from the cached config.
            settingsBuilder.setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1L));
            com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings settings = settingsBuilder.build();
            com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

            // apply the settings on the remote config's executor
            remoteConfig.setConfigSettingsAsync(settings);
            // Defaults come from the XML resource and apply until a fetched config is activated.
            remoteConfig.setDefaultsAsync(R.xml.remote_rconfig_defaults);

            // outside test builds the remote domain replaces the default one
            if (!app.config.AppConfig.isTest && !TextUtils.isEmpty(remoteConfig.getString("domain_api"))) {
                app.config.AppConfig.cachedDomain = remoteConfig.getString("domain_api");
            }

            com.google.android.gms.tasks.Task<Boolean> task = remoteConfig.fetchAndActivate();
            // Nothing below runs unless completedTask.isSuccessful() is true; until then the fields keep their
            // defaults.
            task.addOnCompleteListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, completedTask -> {
                // The listener runs on the main thread.
                if (completedTask.isSuccessful()) {
                    boolean boolValue = remoteConfig.getBoolean("use_youtube_player");
                    useYoutubePlayer = boolValue;

                    long hashTagCount = remoteConfig.getLong("hashtag_count");
                    // The long is narrowed to int; a value above Integer.MAX_VALUE would wrap
                    // around.
                    app.config.AppConfig.maxHashtagCount = (int) hashTagCount;

                    long historyCount = remoteConfig.getLong("hashtag_history_count");
                    app.config.AppConfig.hashtagHistoryCount = historyCount;

                    int mention_count = (int) remoteConfig.getLong("mention_num");
                    app.config.AppConfig.maxMentionCount = mention_count;

                    // ad_mob_enabled and report_for_you_remote_config go to the private
                    // "firebase_remote_config" preferences, the latter under the key
                    // "rfu_old_remote_config"; latest_news_a goes to keyValueStore instead.
                    SharedPreferences remoteConfigPreference = AppContext.context.getSharedPreferences("firebase_remote_config", Context.MODE_PRIVATE);
                    boolean adMobEnabled = remoteConfig.getBoolean("ad_mob_enabled");
                    boolean rfuOldRemoteConfig = remoteConfig.getBoolean("report_for_you_remote_config");
                    if (!app.config.AppConfig.isTest && !TextUtils.isEmpty(remoteConfig.getString("domain_api"))) {
                        app.config.AppConfig.cachedDomain = remoteConfig.getString("domain_api");
                    }
                    remoteConfigPreference.edit().putBoolean("rfu_old_remote_config", rfuOldRemoteConfig)
                            .putBoolean("ad_mob_enabled", adMobEnabled).apply();
                    boolean latest_new_a = remoteConfig.getBoolean("latest_news_a");
                    ((PrefsStore) AppContext.keyValueStore).putBoolean("latest_news_a", latest_new_a);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Starts a new thread on each call. On HTTP 200 it reads the "current-country" header and
     * keeps the part before the first hyphen, so "NG-LA" yields "NG". It then stores that code in
     * ipCountry, passes it to the observer as the update argument with a null Observable, and
     * reports a get_ip_country event. A non-200 response, an empty header or an I/O error leaves
     * ipCountry unchanged and never calls the observer.
     */
    public static void fetchIpCountry(final Observer observer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                HttpURLConnection conn = null;
                try {
                    url = new URL("https://www.country-lookup.example");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // Both timeouts are 10 seconds (10 * 1000 ms).
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        String countryMark = conn.getHeaderField("current-country");
                        if (!TextUtils.isEmpty(countryMark)) {
                            String[] split = countryMark.split("-");
                            if (split != null && split.length > 0) {
                                ipCountry = split[0];
                                if (observer != null) {
                                    // The callback runs on this background thread, not on the
                                    // caller's thread.
                                    observer.update(null, ipCountry);
                                }
                                String actionParam = ipCountry;
                                Report.Builder builder = new Report.Builder();
                                builder.action = "get_ip_country";
                                builder.actionParam = actionParam;
                                NewsUtils.reportNewsEvent(builder.build());
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Releases the connection whether or not the request succeeded.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
