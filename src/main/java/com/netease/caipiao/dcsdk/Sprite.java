package com.netease.caipiao.dcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import com.netease.caipiao.dcsdk.report.EventReporter;
import com.netease.caipiao.dcsdk.report.strategy.ReportStrategyUtils;

import okhttp3.OkHttpClient;

/**
 * The collection SDK's single entry: holds the configuration it was started with, the session,
 * the activity in front, the page names and aliases, and the HTTP client its requests share.
 */
public final class Sprite {
    public static final Sprite instance = new Sprite();

    private String appKey;
    public Configuration configuration;
    public Context applicationContext;
    public WeakReference<Context> resContext;
    public WeakReference<Activity> currentActivity;
    public String sessionId;
    public String channel;
    public OkHttpClient okHttpClient;
    public boolean started;
    public boolean enablePageConfig;
    public String abTestContent;
    public final Map<Object, String> pageAliases = Collections.synchronizedMap(new WeakHashMap<Object, String>());
    public final List<String> pageNames = Collections.synchronizedList(new ArrayList<String>());
    public final Set<String> blockedActivities = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Messages reported by web pages: tab, url and content of each, in arrival order.
     */
    public final List<String[]> webViewMsgs = Collections.synchronizedList(new ArrayList<String[]>());

    private Sprite() {
    }

    public static Sprite getInstance() {
        return instance;
    }

    /**
     * Starts once, with a valid configuration; a missing or invalid one starts nothing.
     */
    public synchronized void startWithConfiguration(Configuration configuration) {
        if (started || configuration == null || !configuration.isValid()) {
            return;
        }
        this.configuration = configuration;
        this.appKey = configuration.getAppKey();
        this.channel = configuration.getChannel();
        this.enablePageConfig = configuration.isEnablePageConfig();
        this.applicationContext = configuration.getContext().getApplicationContext();
        this.resContext = new WeakReference<Context>(configuration.getContext());
        this.sessionId = UUID.randomUUID().toString();
        this.okHttpClient = new OkHttpClient();
        ((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
        // The report strategies hand the cached events to the reporter from now on.
        ReportStrategyUtils.invoke(new EventReporter());
        started = true;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public WeakReference<Context> getResContext() {
        return resContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return configuration == null ? null : configuration.getDeviceId();
    }

    public String getSessionId() {
        return sessionId;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The circle tool works only when the build has it and the configuration asks for it.
     */
    public boolean isEnableCircle() {
        return DcsdkBuildConfig.circleSwitchOn && configuration != null && configuration.isUseCircle();
    }

    public void setEnablePageConfig(boolean enablePageConfig) {
        this.enablePageConfig = enablePageConfig;
    }

    /**
     * The host's version name, sent with uploads.
     */
    public String getVersion() {
        try {
            PackageInfo info = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Scheme and host of the collector: the custom domain when one is set, else the host of the
     * event report URL.
     */
    public String getSchemeAndDomainName() {
        String scheme = configuration != null && configuration.isUseHTTPS() ? "https://" : "http://";
        String domain = configuration == null ? null : configuration.getCustomDomainName();
        if (TextUtils.isEmpty(domain) && configuration != null && !TextUtils.isEmpty(configuration.getCustomEventReportUrl())) {
            Uri uri = Uri.parse(configuration.getCustomEventReportUrl());
            return uri.getScheme() + "://" + uri.getAuthority();
        }
        return scheme + domain;
    }

    public String getKvcGetUrl() {
        String url = configuration == null ? null : configuration.getCustomKvcGetUrl();
        return TextUtils.isEmpty(url) ? getSchemeAndDomainName() + "/2/kvc/get" : url;
    }

    public void setPageAlias(Object target, String alias) {
        pageAliases.put(target, alias);
    }

    /**
     * The alias set for the activity or fragment; its class's simple name when none was set.
     */
    public String getPageAlias(Object target) {
        if (target == null) {
            return null;
        }
        String alias = pageAliases.get(target);
        return alias != null ? alias : target.getClass().getSimpleName();
    }

    public void setPageNames(List<String> names) {
        pageNames.clear();
        if (names != null) {
            pageNames.addAll(names);
        }
    }

    public void addPageName(String name) {
        if (!pageNames.contains(name)) {
            pageNames.add(name);
        }
    }

    public void addBlockedActivity(String activity) {
        blockedActivities.add(activity);
    }

    public void addWebViewMsg(String tab, String url, String content) {
        webViewMsgs.add(new String[]{tab, url, content});
    }

    public void forwardABTestContent(String content) {
        this.abTestContent = content;
    }
}
