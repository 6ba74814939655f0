// Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served by the registry). Ads fill no ad here.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The request went through but no ad was there to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
