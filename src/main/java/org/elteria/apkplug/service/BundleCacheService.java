package org.elteria.apkplug.service;

import android.os.Bundle;

public interface BundleCacheService {
    void savetBundle(String location, Bundle b);

    Bundle getAndRemoveBundle(String packageName);
}
