/*
 * Application class that registers a URI router on the UI bus and a dialog navigator service once
 * the plugin framework provides its system bundle context, and initializes Firebase and channel
 * info when the app is created.
 */
package com.news.publication;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.netease.tech.uibusimpl.UIBus;

import org.osgi.framework.BundleContext;
import org.elteria.apkplug.framework.FrameworkFactory;

import app.context.AppContext;
import app.config.ChannelInfo;
import app.service.DialogNavigator;
import app.post.MorebuzzUriRouter;
import app.post.PostNavigatorImpl;

public class App extends AppContext {

    @Override
    public void initFramework(Application application) {
        BundleContext manager = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
        // A null context skips both registrations, so neither the router nor the navigator gets
        // registered.
        if (manager != null) {
            UIBus.init(appContext).register(new MorebuzzUriRouter(), -1000);
            manager.registerService(DialogNavigator.class.getName(), new PostNavigatorImpl(), null);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        //google
        FirebaseApp.initializeApp(this);
        ChannelInfo.init(this);
    }
}
