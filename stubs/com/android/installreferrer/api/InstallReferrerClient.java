// Stand-in for the Play Install Referrer library (com.android.installreferrer:installreferrer), not served by
// the registry: only the members the app calls. There is no Play Store service to bind here, so
// startConnection() tells the listener at once that the referrer service is unavailable, and no referrer
// is ever delivered.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.RemoteException;

public class InstallReferrerClient {

    /** Response codes passed to InstallReferrerStateListener.onInstallReferrerSetupFinished. */
    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {
        }
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new InstallReferrerClient(context);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final Context context;
    private boolean closed;

    private InstallReferrerClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** No referrer service exists on this device: the listener hears SERVICE_UNAVAILABLE. */
    public void startConnection(InstallReferrerStateListener listener) {
        if (closed) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.DEVELOPER_ERROR);
            return;
        }
        listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    /** Never connected, so there is nothing to read. */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
    }

    public void endConnection() {
        closed = true;
    }
}
