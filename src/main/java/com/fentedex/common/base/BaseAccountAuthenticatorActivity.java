/*
 * Base activity that applies the saved app language to each subclass and runs the
 * account-authenticator handshake. onCreate takes the AccountAuthenticatorResponse from the intent
 * and reports that the request continues. A bus subscription keeps the bundle of the latest
 * BundleEvent, and finish sends that bundle, or a cancel error when none arrived. Subclasses that
 * skip the super calls to onCreate or finish lose this reporting.
 */
package com.fentedex.common.base;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import event.BundleEvent;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.util.RxBus;
import io.reactivex.disposables.Disposable;

public class BaseAccountAuthenticatorActivity extends AppCompatActivity {
    public Disposable busSubscription;
    public AccountAuthenticatorResponse authenticatorResponse = null;
    /**
     * Bundle from the most recent BundleEvent on the bus while this activity lives; it stays null
     * if none arrives, and finish then reports cancellation.
     */
    public Bundle resultBundle = null;

    @Override
    public void attachBaseContext(Context context) {
        String language = CountryManager.getSavedLanguage();
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale;
        // An empty saved language falls back to the device default locale; otherwise only a
        // language code is used, with no country.
        if (TextUtils.isEmpty(language)) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(language);
        }
        configuration.setLocale(locale);
        // From API 24 the locale is also set as the process default locale list and on the
        // configuration's list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        }
        super.attachBaseContext(context.createConfigurationContext(configuration));
    }

    @Override
    public void finish() {
        if (authenticatorResponse != null) {
            // send the result bundle back if set, otherwise send an error.
            if (resultBundle != null) {
                authenticatorResponse.onResult(resultBundle);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED,
                        "canceled");
            }
            // Cleared so a second finish call does not answer the same request twice.
            authenticatorResponse = null;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        authenticatorResponse =
                getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            authenticatorResponse.onRequestContinued();
        }
        busSubscription = RxBus.Holder.instance.observe(BundleEvent.class)
                .subscribe(bundleEvent -> resultBundle = bundleEvent.bundle);
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeIfActive(busSubscription);
    }
}
