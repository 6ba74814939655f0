package org.elteria.apkplug.framework;

import org.osgi.framework.BundleContext;

public interface FrameworkInstance {
    BundleContext getSystemBundleContext();
}
