package com.netease.tech.uibusimpl;

import android.content.Context;

import com.netease.tech.uibus.UIBusService;

import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.osgi.framework.BundleContext;

/**
 * Creates the one UIBusService and registers it with the framework, so callers find it by class.
 */
public class UIBus {
    public static UIBusServiceImpl instance;

    public static synchronized UIBusService init(Context context) {
        if (instance == null) {
            instance = new UIBusServiceImpl(context.getApplicationContext());
            FrameworkInstance framework = FrameworkFactory.getInstance().getFramework();
            BundleContext bundleContext = framework == null ? null : framework.getSystemBundleContext();
            if (bundleContext != null) {
                bundleContext.registerService(UIBusService.class.getName(), instance, null);
            }
        }
        return instance;
    }
}
