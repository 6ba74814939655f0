package org.elteria.apkplug.service;

import android.content.Context;

import org.osgi.framework.Bundle;

public interface BundleManagerService {
    Bundle[] getAllBundles();

    Bundle getBundleInfo(String packageName);

    Bundle[] getInstalledBundles();

    void init(Context context, AsyncEventListener cb);

    Cancelable installRemoteBundlePackage(Bundle bd, AsyncEventListener cb);

    boolean isBootCompleted();

    void refreshRemoteBundleInfo(String url, AsyncEventListener cb);

    boolean unInstallPlugin(String fid);
}
