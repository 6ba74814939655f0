// Stand-in for the Play Install Referrer library (com.android.installreferrer:installreferrer), not served by
// the registry: the referrer values read by the app, held in a bundle under the library's keys. The
// stand-in client never delivers one (see InstallReferrerClient).
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {
    private final Bundle originalBundle;

    public ReferrerDetails(Bundle bundle) {
        this.originalBundle = bundle;
    }

    public String getInstallReferrer() {
        return originalBundle.getString("install_referrer");
    }

    public long getReferrerClickTimestampSeconds() {
        return originalBundle.getLong("referrer_click_timestamp_seconds");
    }

    public long getInstallBeginTimestampSeconds() {
        return originalBundle.getLong("install_begin_timestamp_seconds");
    }

    public boolean getGooglePlayInstantParam() {
        return originalBundle.getBoolean("google_play_instant");
    }
}
