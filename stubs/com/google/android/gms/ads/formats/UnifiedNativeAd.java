// Stand-in for Google Mobile Ads' UnifiedNativeAd (play-services-ads, not served by the registry). No instance is
// ever made here, since no ad fills.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
