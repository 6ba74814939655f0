package com.fentedex.news;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.netease.tech.baseservice.AppInfoService;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibusimpl.UIBus;

import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.elteria.apkplug.service.BundleManagerService;
import org.osgi.framework.BundleContext;

import app.context.AppContext;
import app.foreground.MoreBuzzUriRouter;
import app.info.AccountProvider;
import app.info.AppInfoProvider;
import app.post.MorebuzzUriRouter;
import app.post.PostNavigatorImpl;
import app.service.DialogNavigator;
import bundlemanager.BundleManager;

/**
 * The Application: sets up AppContext, then starts the plug-in framework with the app's services
 * (URI router, info and account providers, post dialogs) and boots the bundle manager, whose boot
 * broadcast SplashActivity waits for.
 */
public class App extends AppContext {
    public static long appStartTime;

    @Override
    public void onCreate() {
        appStartTime = System.currentTimeMillis();
        FirebaseApp.initializeApp(this);
        super.onCreate();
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
        BundleManager bundleManager = new BundleManager();
        manager.registerService(BundleManagerService.class.getName(), bundleManager, null);
        bundleManager.init(application, null);
    }
}
