package com.fentedex.news;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.firebase.FirebaseApp;
import com.netease.plugin.datacollection.service.NewsDataService;
import com.netease.plugin.datacollection.service.impl.NewsDataServiceImpl;
import com.netease.plugin.webcontainer.MyActivator;
import com.netease.tech.baseservice.AppInfoService;
import com.netease.tech.baseservice.GlobalCacheService;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibusimpl.UIBus;
import com.fentedex.news.receiver.ConnectReceiver;

import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.elteria.apkplug.service.BundleManagerService;
import org.osgi.framework.BundleContext;

import app.ads.AppConfig;
import app.analytics.AnalyticsStarter;
import app.analytics.GlobalCacheStore;
import app.context.AppContext;
import app.foreground.MoreBuzzUriRouter;
import app.news.main.image.AvatarLoader;
import app.news.main.image.AvatarLoaderImpl;
import app.info.AccountProvider;
import app.info.AppInfoProvider;
import app.post.MorebuzzUriRouter;
import app.post.PostNavigatorImpl;
import app.service.DialogNavigator;
import app.webview.jsbridge.JsPluginRegistry;
import bundlemanager.BundleManager;

/**
 * The Application: sets up AppContext, then starts the plug-in framework with the app's services
 * (URI router, info and account providers, post dialogs, avatar loader, news data, the web container
 * and its JS plug-ins) and boots the bundle manager, whose boot
 * broadcast SplashActivity waits for. ConnectReceiver is registered here, as Android 7+ hands
 * connectivity changes only to receivers registered in code.
 */
public class App extends AppContext {
    public static long appStartTime;

    @Override
    public void onCreate() {
        appStartTime = System.currentTimeMillis();
        FirebaseApp.initializeApp(this);
        AppConfig.fetchRemoteConfig();
        super.onCreate();
        registerReceiver(new ConnectReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void initFramework(Application application) {
        FrameworkInstance framework = FrameworkFactory.getInstance().start(application);
        BundleContext manager = framework.getSystemBundleContext();
        if (manager == null) {
            return;
        }
        UIBusService uiBus = UIBus.init(application);
        uiBus.register(new MoreBuzzUriRouter());
        uiBus.register(new MorebuzzUriRouter(), -1000);
        AppInfoProvider appInfo = new AppInfoProvider();
        manager.registerService(app.service.AppInfoProvider.class.getName(), appInfo, null);
        manager.registerService(AppInfoService.class.getName(), appInfo, null);
        manager.registerService(app.service.AccountProvider.class.getName(), new AccountProvider(), null);
        manager.registerService(DialogNavigator.class.getName(), new PostNavigatorImpl(), null);
        manager.registerService(AvatarLoader.class.getName(), new AvatarLoaderImpl(), null);
        manager.registerService(NewsDataService.class.getName(), new NewsDataServiceImpl(), null);
        manager.registerService(GlobalCacheService.class.getName(), new GlobalCacheStore(), null);
        new MyActivator().onStart(manager);
        JsPluginRegistry.registerJsPlugins(application);
        AnalyticsStarter.getInstance().startAnalytics(manager);
        BundleManager bundleManager = new BundleManager();
        manager.registerService(BundleManagerService.class.getName(), bundleManager, null);
        bundleManager.init(application, null);
    }
}
