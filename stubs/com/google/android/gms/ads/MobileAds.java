// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served by the registry). Initializing reaches no
// server; it only marks the SDK as started.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
