package com.netease.tech.plugin.utils;

import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.framework.FrameworkInstance;
import org.elteria.apkplug.service.BundleManagerService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Looks up framework services and plug-in bundles by name.
 * Plug-in status: 1 installed, 2 known only remotely (needs a download), 3 being downloaded,
 * 5 unknown to the bundle manager.
 */
public class PluginUtils {

    public static BundleContext getSystemBundleContext() {
        FrameworkInstance framework = FrameworkFactory.getInstance().getFramework();
        return framework == null ? null : framework.getSystemBundleContext();
    }

    public static Object getService(String className) {
        BundleContext context = getSystemBundleContext();
        if (context == null) {
            return null;
        }
        ServiceReference reference = context.getServiceReference(className);
        return reference == null ? null : context.getService(reference);
    }

    public static BundleManagerService getBundleManagerService() {
        return (BundleManagerService) getService(BundleManagerService.class.getName());
    }

    public static int getPluginStatus(String pluginId) {
        BundleContext context = getSystemBundleContext();
        if (context != null && context.findBundle(pluginId) != null) {
            return 1;
        }
        BundleManagerService bms = getBundleManagerService();
        if (bms == null) {
            return 5;
        }
        Bundle bundle = bms.getBundleInfo(pluginId);
        if (bundle == null) {
            return 5;
        }
        return (bundle.getState() & 4) != 0 ? 3 : 2;
    }

    /**
     * True when the plug-in is installed; otherwise starts its download (silently when asked) and
     * returns false.
     */
    public static boolean checkPluginStatus(String pluginId, boolean silent) {
        int status = getPluginStatus(pluginId);
        if (status == 1) {
            return true;
        }
        if (status == 2) {
            BundleManagerService bms = getBundleManagerService();
            Bundle bundle = bms.getBundleInfo(pluginId);
            bms.installRemoteBundlePackage(bundle, null);
        }
        return false;
    }

    public static void startPlugin(String pluginId, boolean restart) {
        BundleContext context = getSystemBundleContext();
        if (context == null) {
            return;
        }
        Bundle bundle = context.findBundle(pluginId);
        if (bundle != null) {
            if (restart) {
                bundle.stop();
            }
            bundle.start();
        }
    }
}
