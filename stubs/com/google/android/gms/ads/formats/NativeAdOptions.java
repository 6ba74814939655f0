// Stand-in for Google Mobile Ads' NativeAdOptions (play-services-ads, not served by the registry); holds the options set.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private final boolean requestMultipleImages;

    private NativeAdOptions(Builder builder) {
        this.requestMultipleImages = builder.requestMultipleImages;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public static final class Builder {
        private boolean requestMultipleImages;

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
