// Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry serves.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    UNKNOWN_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED,
    SERVICE_INVALID,
    ERROR_CONNECTING_TO_SERVICE,
    CLIENT_LIBRARY_UPDATE_REQUIRED,
    NETWORK_ERROR,
    DEVELOPER_KEY_INVALID,
    INVALID_APPLICATION_SIGNATURE;

    /** The service states a user can mend by installing, updating or enabling the YouTube app. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED || this == SERVICE_DISABLED;
    }

    /** A plain dialog naming the problem; requestCode is kept for the caller's result handling only. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        String message;
        switch (this) {
            case SERVICE_MISSING:
                message = "The YouTube app is not installed.";
                break;
            case SERVICE_VERSION_UPDATE_REQUIRED:
                message = "The YouTube app needs an update.";
                break;
            case SERVICE_DISABLED:
                message = "The YouTube app is disabled.";
                break;
            default:
                message = "The video player is not available.";
                break;
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
