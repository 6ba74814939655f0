// Stand-in for the Play Install Referrer library (com.android.installreferrer:installreferrer), not served by
// the registry: the listener the app hands to InstallReferrerClient.startConnection().
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
