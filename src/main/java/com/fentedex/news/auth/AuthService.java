/*
 * Exposes the app's AccountAuthenticator to the system. onCreate builds one authenticator for this
 * service, and onBind returns that authenticator's binder to callers.
 */
package com.fentedex.news.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.auth.AccountAuthenticator;

public class AuthService extends Service {
    public AccountAuthenticator authenticator;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);
    }
}
