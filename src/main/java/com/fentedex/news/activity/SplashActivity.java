/*
 * Runs the launch screen. onCreate reports a push or deep-link arrival, then checkPermissions
 * makes sure AppContext is initialized, waiting for an installation id if needed, before
 * initContent builds the layout. initContent registers a receiver for the plugin boot broadcast
 * and tries to pick a country from the supported list, the MCC, or an IP lookup after a 3 s wait.
 * If the saved code is still "none" afterwards, a country list is shown; otherwise showAdThenEnter
 * schedules fetches, shows a splash ad and arms a delay. launchMainIfReady opens the next screen
 * only when delayElapsed and bootCompleted are both true and launched is still false, while a tap
 * on the ad opens MainActivity at once.
 */
package com.fentedex.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.App;
import com.fentedex.news.adapter.SplashCountryAdapter;
import com.fentedex.news.data.Ads;
import com.fentedex.news.guide.GuideActivity;
import com.fentedex.news.guide.RecyclerItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;
import com.transsion.push.PushManager;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

import org.elteria.apkplug.service.BundleManagerService;

import app.context.AppContext;
import app.account.AccountHelper;
import app.config.AppConfig;
import app.config.ChannelInfo;
import app.country.CountryManager;
import app.country.CountryOption;
import app.core.common.dns.DnsResolveTask;
import net.jalvovia.DnsResolver;
import app.identity.IdTimeoutTask;
import app.identity.InstallationId;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.report.Report;
import app.ads.AdManager;
import app.ads.ChannelManager;
import app.config2.PluginConfig;
import app.offline.select.AppUtils;
import app.util2.BaseReceiver;
import app.util2.ThreadHelper;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Link of the splash ad being shown, set in showAdThenEnter; onClick puts it on the
     * MainActivity intent as data.
     */
    public String clickUrl = null;
    /**
     * delayElapsed and bootCompleted are the two gates checked by launchMainIfReady, set by the
     * delay callback and by the boot check or BootReceiver, in either order.
     */
    public boolean delayElapsed = false;
    public boolean bootCompleted = false;
    /**
     * Set just before the next activity starts, so a second trigger from the delay or the receiver
     * does not start it twice.
     */
    public boolean launched = false;
    /**
     * onDestroy clears every callback on this handler, so the launch delay and the posted init
     * work never run after destruction.
     */
    public Handler handler = new Handler();

    public ImageView splashView;
    public View contentView;

    /**
     * Splash ad images are kept in Glide's disk cache in both source and transformed form.
     */
    public RequestOptions requestOptions = new RequestOptions().
            diskCacheStrategy(DiskCacheStrategy.ALL);

    public ViewStub mSelectRegionViewStub;
    /**
     * Null until showCountrySelection first inflates the stub; later calls reuse the inflated
     * view.
     */
    public View mSelectRegionView;

    public boolean initialized;
    public BootReceiver bootReceiver;

    @SuppressLint("SourceLockedOrientationActivity")
    public final synchronized void initContent() {
        // The flag set here is what checkPermissions and its observer read, so global init runs
        // only once per process.
        if (!AppContext.instance.initialized) {
            AppContext.instance.init();
            AppContext.instance.initialized = true;
        }
        // Posted, not run inline, so DNS resolution starts after initContent returns on this
        // thread's looper.
        new Handler().post(new DnsResolveTask(DnsResolver.INSTANCE));
        setContentView(R.layout.activity_splash);
        AppUtils.setTransparentStatusBar(this);
        mSelectRegionViewStub = findViewById(R.id.select_region_view_stub);
        // An exception from locking portrait is swallowed so the splash still loads.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            // ignore
        }
        // The content root is the tap target for the splash ad.
        contentView = findViewById(android.R.id.content);

        splashView = findViewById(R.id.spot_image);

        // Registered before reading the boot state, so a boot that completes later still reaches
        // onReceive. The registered flag prevents double registration, and onDestroy unregisters
        // the receiver.
        bootReceiver = new BootReceiver(this);
        if (!bootReceiver.registered && bootReceiver.context != null) {
            bootReceiver.filter.addAction("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED");
            bootReceiver.context.registerReceiver(bootReceiver, bootReceiver.filter);
            bootReceiver.registered = true;
        }
        BundleManagerService bms = PluginUtils.getBundleManagerService();
        // If the plugin framework finished booting before the receiver existed, its broadcast may
        // already be gone, so the state is read directly and the same config refresh runs here.
        if (bms != null && bms.isBootCompleted()) {
            UIBusService uiBusService = NewsUtils.getService(UIBusService.class);
            if (uiBusService != null) {
                uiBusService.refreshOnlineConfig(PluginConfig.configPath);
            }
            bootCompleted = true;
        }

        // "none" means no country saved yet. The sources are tried in this order: the supported
        // list, then the MCC, then the IP lookup.
        if ("none".equals(CountryManager.getCountryCode())) {
            if (CountryManager.isSupported()) {
                List<CountryOption> countryOptionList = CountryManager.getCountriesByPrefix("ngblog");
                boolean select = false;
                // With one option it is applied. With two, the one whose language matches the
                // system language, ignoring case, is applied, else the first. For example, options
                // in "en" and "fr" with system "fr" pick the second. Any other count applies
                // nothing and leaves the choice to the user.
                if (countryOptionList.size() == 1) {
                    applyCountryChoice(countryOptionList.get(0));
                } else if (countryOptionList.size() == 2) {
                    String systemLanguage = CountryManager.getSystemLanguage();
                    for (CountryOption option : countryOptionList) {
                        if (option.language.equalsIgnoreCase(systemLanguage)) {
                            applyCountryChoice(option);
                            select = true;
                            break;
                        }
                    }
                    if (!select) {
                        applyCountryChoice(countryOptionList.get(0));
                    }
                }
                // showCountrySelection reads the country code again, so if a choice above moved it
                // off "none" the ad path follows. Otherwise the list is limited to the "ngblog"
                // prefix, since true is passed here.
                showCountrySelection(CountryManager.isSupported());
            } else if (CountryManager.detectCountryByMcc() != null) {
                String countryCode = CountryManager.detectCountryByMcc();
                if (!TextUtils.isEmpty(countryCode)) {
                    // Needs an entry for both the MCC country and the system language; with none,
                    // the code stays "none" and the full list is shown.
                    CountryOption option = CountryManager.findCountry(countryCode, CountryManager.getSystemLanguage());
                    if (option != null) {
                        applyCountryChoice(option);
                    }
                }
                showCountrySelection(false);
            } else {
                // Neither the supported list nor MCC gave a country. Wait 3 s for the IP lookup
                // prefetched in onCreate, then read whatever app.ads.AppConfig.ipCountry holds by
                // then.
                findViewById(R.id.loading_bar_container).setVisibility(View.VISIBLE);
                ThreadHelper.postMainDelayed(() -> {
                    String countryCode = app.ads.AppConfig.ipCountry;
                    if (!TextUtils.isEmpty(countryCode)) {
                        CountryOption option = CountryManager.findCountry(countryCode, CountryManager.getSystemLanguage());
                        if (option != null) {
                            applyCountryChoice(option);
                        }
                    }
                    showCountrySelection(false);
                }, 3000);
            }
        } else {
            // A country is already saved, so this goes straight to the ad path.
            showCountrySelection(false);
        }
    }

    /**
     * Shows the region picker while no country is saved, otherwise hands over to showAdThenEnter.
     * selectionForNgblog chooses between the "ngblog"-prefixed countries and all countries. The
     * loading bar from the IP fallback is hidden once the picker appears.
     */
    public final void showCountrySelection(boolean selectionForNgblog) {
        if ("none".equals(CountryManager.getCountryCode())) {
            if (mSelectRegionView == null) {
                mSelectRegionView = mSelectRegionViewStub.inflate();
            }
            Report.Builder builder = new Report.Builder();
            builder.action = "show_select_country";
            NewsUtils.reportNewsEvent(builder.build());
            mSelectRegionView.findViewById(R.id.select_region).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_bar_container).setVisibility(View.GONE);
            NewsUtils.logEvent("select_country_show");
            RecyclerView recyclerView = mSelectRegionView.findViewById(R.id.country_list);
            recyclerView.addItemDecoration(new RecyclerItemDecoration(AppUtils.dpToPxInt(this, 8), AppUtils.dpToPxInt(this, 8), 0));
            SplashCountryAdapter splashCountryAdapter = new SplashCountryAdapter(this);
            recyclerView.setAdapter(splashCountryAdapter);
            splashCountryAdapter.countries = selectionForNgblog ? CountryManager.getCountriesByPrefix("ngblog") : CountryManager.getCountries();
            splashCountryAdapter.notifyDataSetChanged();
            ChannelManager.saveUserChannels(null);
        } else {
            showAdThenEnter();
        }
    }

    /**
     * Records in the news prefs which automatic path made the choice (the key depends on
     * isSupported), switches country with false as the third argument, then saves null user
     * channels and has ChannelManager check its version and load.
     */
    public final void applyCountryChoice(CountryOption option) {
        if (CountryManager.isSupported()) {
            CachePrefs.getNewsPrefs().edit().putBoolean("show_select_pop", true).apply();
        } else {
            CachePrefs.getNewsPrefs().edit().putBoolean("common_show_select_window", true).apply();
        }
        CountryManager.switchCountry(option.countryCode, option.language, false);
        ChannelManager.saveUserChannels(null);
        ChannelManager.getInstance().checkVersionAndLoad();
    }

    /**
     * Inner, not static, so onReceive can set the enclosing activity's bootCompleted. The context
     * and the registration state live in BaseReceiver's fields, which initContent and onDestroy
     * use.
     */
    public class BootReceiver extends BaseReceiver {
        public BootReceiver(Context ctx) {
            super(ctx);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED".equals(intent.getAction())) {
                UIBusService uiBusService = NewsUtils.getService(UIBusService.class);
                if (uiBusService != null) {
                    uiBusService.refreshOnlineConfig(PluginConfig.configPath);
                }
                SplashActivity.this.bootCompleted = true;
                // This only launches if the splash delay has also elapsed; otherwise the delay
                // callback launches later.
                launchMainIfReady(SplashActivity.this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and before any content is set,
        // because window features cannot be added after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Same conditions as the IP fallback branch in initContent. The observer is empty because
        // that branch reads app.ads.AppConfig.ipCountry directly after its 3 s wait.
        if ("none".equals(CountryManager.getSavedCountryCode()) && CountryManager.isCommon() && CountryManager.detectCountryByMcc() == null) {
            // pre fetch ip countryCode
            app.ads.AppConfig.fetchIpCountry(new Observer() {
                @Override
                public void update(Observable observable, Object arg) {

                }
            });
        }

        // 冷启动清除网络质量统计
        ConnectionClassManager.getInstance().reset();

        AppContext.instance.getSharedPreferences("com.afircanews.prefs", Context.MODE_PRIVATE);
        NewsUtils.logEvent("enter_app", "id", "page_splash");
        NewsUtils.logEvent("app_network_type", "id", AppUtils.getNetworkTypeName(), "net", String.valueOf(AppUtils.isNetworkConnected(this)));

        // A "url" extra marks a push launch and is preferred. Otherwise an intent data URI marks a
        // deep link. Both are reported before init.
        String url = getIntent().getStringExtra("url");
        String source = getIntent().getStringExtra("subType");
        if (url != null) { // TransPush
            NewsUtils.logEvent("push_click");
            // The id defaults to 0 when the extra is missing. Only a positive id is tracked as a
            // click and sets the channel "tpush"; the id is also sent as intervalTime.
            long msgId = getIntent().getLongExtra("transsionMsgId", 0);
            if (msgId > 0) {
                PushManager.getInstance().trackClick(msgId);
            }
            String sourceType = null;
            // The source type comes from a substring of the URL: article "0", video "1", micro
            // blog "4", anything else null. For example, a URL containing "news_video_detail"
            // gives "1".
            if (url.contains("news_article_detail")) {
                sourceType = "0";
            } else if (url.contains("news_video_detail")) {
                sourceType = "1";
            } else if (url.contains("micro_blog_detail")) {
                sourceType = "4";
            }
            Report.Builder builder = new Report.Builder();
            builder.channelId = msgId > 0 ? "tpush" : null;
            builder.itemId = url;
            builder.action = NewsUtils.isMoreBuzzLink(url) ? "user_push_click" : "action_push_click";
            builder.sourceType = sourceType;
            builder.refer = "referrer_push";
            builder.intervalTime = msgId;
            builder.followTopics = Build.BRAND + "_" + Build.VERSION.SDK_INT;
            builder.actionParam = source;
            NewsUtils.reportNewsEvent(builder.build());
        } else if (getIntent().getData() != null) { // DeepLink
            String uri = getIntent().getDataString();
            Report.Builder builder = new Report.Builder();
            builder.itemId = uri;
            builder.action = "deeplink";
            NewsUtils.reportNewsEvent(builder.build());
        }

        // A launcher-icon start while the task already holds other activities, carrying no URL or
        // deep link, finishes at once and leaves the existing task in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())
                    && getIntentUrl() == null) {
                finish();
                return;
            }
        }

        checkPermissions();
    }

    /**
     * Goes straight to initContent once AppContext is initialized. Otherwise it waits for the
     * installation id, then initializes and reports the install on the main thread.
     */
    public final void checkPermissions() {
        if (AppContext.instance.initialized) {
            initContent();
        } else {
            NewsUtils.logEvent("action_permission", "pre");
            InstallationId installationId = InstallationId.INSTANCE;
            Observer observer = new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    // The observer may be called from the loader thread, the timeout timer or
                    // directly, so the work is moved to the main thread. initContent sets
                    // initialized, so only the first delivery on a live activity runs init; later
                    // ones are skipped.
                    handler.post(() -> {
                        if (!isDestroyed() && !AppContext.instance.initialized) {
                            runInit(SplashActivity.this);
                            // The observer's argument becomes the oaId refer value, and null
                            // becomes "".
                            logInstall(SplashActivity.this, NewsUtils.getDeviceId(), arg == null ? "" : arg.toString());
                        }
                    });
                }
            };
            // With no id cached yet, the background loader and a 3000 ms IdTimeoutTask both get
            // the observer and the timer, so init goes ahead even if loading stalls.
            if (installationId.getInstallationId() == null) {
                final Timer timer = new Timer();
                timer.schedule(new IdTimeoutTask(installationId, timer, observer), 3000L);
                new Thread(() -> installationId.loadInstallationId(SplashActivity.this, observer, timer)).start();
            } else {
                // A known id calls the observer synchronously, but the init still waits for the
                // handler post.
                observer.update(null, installationId.getInstallationId());
            }
        }
    }

    /**
     * Prefers the push "url" extra and falls back to the intent data string; returns null when
     * neither exists.
     */
    public final String getIntentUrl() {
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            if (getIntent().getData() != null) {
                url = getIntent().getDataString();
            }
        }
        return url;
    }

    /**
     * Static, so the delayed post holds no reference to the activity.
     */
    public static class StartupTask implements Runnable {
        @Override
        public void run() {
            app.ads.AppConfig.fetchCommonConfig();
            ThreadHelper.removeMainCallbacks(this);
        }
    }

    /**
     * Schedules the common config fetch at 3 s and the channel fetch at 6 s. Sets the analytics
     * "country" property as language-country, and subscribes to notifications with
     * country-language, plus "-test" in test builds. For example, language "en" and country "ng"
     * give "en-ng" and "ng-en".
     */
    public void showAdThenEnter() {
        ThreadHelper.postMainDelayed(new StartupTask(), 3 * 1000);
        ThreadHelper.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().fetchChannels();
            }
        }, 6 * 1000);
        // init google firebase
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        String currntLanguage = new StringBuilder(CountryManager.getSavedLanguage()).append("-").append(CountryManager.getSavedCountryCode()).toString();
        firebaseAnalytics.setUserProperty("country", currntLanguage);

        String id = new StringBuilder(CountryManager.getSavedCountryCode()).append("-").append(CountryManager.getSavedLanguage()).toString();
        if (AppConfig.isTest) {
            id += "-test";
        }
        // google fireBase
        AccountHelper.getInstance().subscribeNotifications(id);
        Ads ad = AdManager.getSplashAd();
        // Wait before launching: 100 ms without an ad, 3600 ms when an available ad is shown, so
        // the ad stays on screen about 3.6 s.
        long delayed = 100;
        if (ad != null && ad.isAvailable()) {
            clickUrl = ad.linkUrl;
            // The content becomes clickable only when the ad has a non-empty link.
            if (!TextUtils.isEmpty(clickUrl)) {
                contentView.setOnClickListener(this);
            }
            // Action "01" is reported when the image is ready to show; onClick reports "10" for a
            // tap.
            Glide.with(this).load(ad.imgUrl).apply(requestOptions).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    splashView.setImageDrawable((Drawable) resource);
                    Report.Builder builder = new Report.Builder();
                    builder.refer = "Click_Splash";
                    builder.itemId = ad.imgUrl;
                    builder.action = "01";
                    NewsUtils.reportNewsEvent(builder.build());
                }
            });
            delayed = 3600;
        }
        // fetch ads after show
        ThreadHelper.postBackground(AdManager::fetchSplashAd);
        // If the boot has not completed when this fires, launchMainIfReady does nothing and
        // BootReceiver launches later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
                launchMainIfReady(SplashActivity.this);
                handler.removeCallbacks(this);
            }
        }, delayed);
    }

    public static void runInit(SplashActivity splash) {
        splash.initContent();
    }

    public static void launchMainIfReady(SplashActivity splash) {
        // The URL from getIntentUrl is carried on as intent data, so a push or deep link opens in
        // MainActivity or in the guide.
        if (splash.delayElapsed && splash.bootCompleted && !splash.launched) {
            Intent intent = new Intent();
            String url = splash.getIntentUrl();
            if (!TextUtils.isEmpty(url)) {
                intent.setData(Uri.parse(url));
            }
            // The first start goes through the guide, which sets the flag as it opens.
            boolean guided = CachePrefs.getNewsPrefs().getBoolean("sp_key_guide_page_finished", false);
            intent.setClass(splash, guided ? MainActivity.class : GuideActivity.class);
            // Set before startActivity so any re-entry from the other trigger finds launched
            // already true.
            splash.launched = true;
            splash.startActivity(intent);
            splash.finish();
        }
    }

    // 安装上报
    private void logInstall(@NonNull Activity activity, @NonNull String installationId, String oaId) {
        Report.Builder builder = new Report.Builder();
        builder.itemId = installationId;
        builder.action = "action_permission";
        builder.refer = oaId;
        builder.sourceType = ChannelInfo.versionCode;
        long firstInstallTime = 0;
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
            firstInstallTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.intervalTime = firstInstallTime;
        NewsUtils.reportNewsEvent(builder.build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 0 re-runs the init check.
        if (requestCode == 0) {
            checkPermissions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (bootReceiver != null) {
            if (bootReceiver.registered) {
                Context context = bootReceiver.context;
                if (context != null) {
                    // Unregistering only when the flag says registered and a context exists avoids
                    // the platform's error for unregistering a receiver that was never registered.
                    context.unregisterReceiver(bootReceiver);
                    bootReceiver.registered = false;
                }
            }
            bootReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported when the screen goes to the background while no country has been picked.
        if ("none".equals(CountryManager.getSavedCountryCode())) {
            Report.Builder builder = new Report.Builder();
            builder.action = "select_country_bg";
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 统计启动耗时
        if (App.appStartTime > 0) {
            Report.Builder builder = new Report.Builder();
            builder.action = "cold_start";
            builder.intervalTime = System.currentTimeMillis() - App.appStartTime;
            NewsUtils.reportNewsEvent(builder.build());
            App.appStartTime = 0;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
        Intent intent = new Intent();
        // Action "10" marks the ad tap, against "01" for its display.
        if (!TextUtils.isEmpty(clickUrl)) {
            // 点击广告跳转到对应页面
            intent.setData(Uri.parse(clickUrl));
            FirebaseAnalytics.getInstance(this).logEvent("Click_Splash", null);
            Report.Builder builder = new Report.Builder();
            builder.refer = "Click_Splash";
            builder.itemId = clickUrl;
            builder.action = "10";
            NewsUtils.reportNewsEvent(builder.build());
        }
        intent.setClass(this, MainActivity.class);
        // A tap skips the delayElapsed and bootCompleted gates and the guide check, and always
        // opens MainActivity; launched stops a pending trigger from starting it again.
        launched = true; // 用户点击了Splash启动页
        startActivity(intent);
        finish();
    }
}
