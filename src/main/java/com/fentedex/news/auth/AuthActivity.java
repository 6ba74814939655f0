/*
 * Hosts the account screens and picks the first fragment from intent extras. A change-password
 * flag opens the old-password screen, and a sign-up flag opens either the email or the mobile
 * entry screen. Otherwise the password screen opens, prefilled with the last used account. For
 * email sign-up the Google hint picker is started with request code 456, and onActivityResult then
 * opens the email screen, with the picked address when there is one. If the app context is not
 * initialized or the country code is "none", the activity closes and starts the splash screen in a
 * new task.
 */
package com.fentedex.news.auth;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.auth.account.EnterEmailFragment;
import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.account.AccountHelper;
import app.country.CountryManager;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.util.CollectionUtils;

public class AuthActivity extends BaseAccountAuthenticatorActivity {

    /**
     * Fragments are added over the root content view instead of replacing it, and no back-stack
     * entry is recorded.
     */
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so the exit uses the hold and slide-out-bottom animations
        // instead of the default ones.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 456 matches the request code passed to startIntentSenderForResult in onCreate. The email
        // screen opens even on cancel, just without the email_address argument.
        if (requestCode == 456) {
            EnterEmailFragment fragment = new EnterEmailFragment();
            if (resultCode == RESULT_OK) {
                // The picked hint comes back as a Credential under this extra key, and its id is
                // forwarded as the email address.
                Credential credential = intent.getParcelableExtra("com.google.android.gms.credentials.Credential");
                Bundle args = new Bundle();
                args.putString("email_address", credential.getId());
                fragment.setArguments(args);
            }
            showFragment(fragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // If the base class fails while creating, the screen is closed instead of continuing
            // half set up.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
            return;
        }
        if (!AppContext.instance.initialized || "none".equals(CountryManager.getCountryCode())) {
            // if country code is none
            finish();
            startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // Fragments are only added on a fresh start, because after recreation the fragment manager
        // restores the ones already shown and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("KEY_IS_CHANGE_PASSWORD",
                    false)) {
                EnterOldPasswordFragment fragment = new EnterOldPasswordFragment();
                Bundle args = new Bundle();
                boolean isEmail = getIntent().getBooleanExtra("KEY_IS_EMAIL", false);
                args.putBoolean("is_email", isEmail);
                fragment.setArguments(args);
                showFragment(fragment);
            } else if (getIntent().getBooleanExtra("KEY_IS_SIGN_UP",
                    false)) {
                // 邮箱注册
                if (getIntent().getBooleanExtra("KEY_IS_EMAIL", false)) {
                    // The picker shows a cancel button but no add-account button, and it offers
                    // existing accounts rather than new ones.
                    CredentialPickerConfig credentialPickerConfig = new CredentialPickerConfig.Builder()
                            .setShowAddAccountButton(false).setShowCancelButton(true).setForNewAccount(false)
                            .setPrompt(CredentialPickerConfig.Prompt.CONTINUE).build();

                    NewsUtils.requireNonNull(credentialPickerConfig);
                    // Hints are limited to email addresses of Google accounts, and no ID token is
                    // requested.
                    HintRequest hintRequest = new HintRequest.Builder().setHintPickerConfig(credentialPickerConfig)
                            .setEmailAddressIdentifierSupported(true).setPhoneNumberIdentifierSupported(false)
                            .setAccountTypes(new String[]{"https://accounts.google.com"})
                            .setIdTokenRequested(false)
                            .build();
                    GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(AppContext.instance);
                    Api<Auth.AuthCredentialsOptions> credentialsApi = Auth.CREDENTIALS_API;
                    NewsUtils.requireNonNull(credentialsApi, "Api must not be null");
                    clientBuilder.addApi(credentialsApi);
                    GoogleApiClient mCredentialsClient = clientBuilder.build();

                    NewsUtils.requireNonNull(mCredentialsClient, "client must not be null");
                    NewsUtils.requireNonNull(hintRequest, "request must not be null");
                    // The picker intent carries the hint request; its PendingIntent uses request code 2000.
                    PendingIntent mCredentialsSignInIntent =
                            Auth.CredentialsApi.getHintPickerIntent(mCredentialsClient, hintRequest);
                    try {
                        // The chosen result arrives in onActivityResult under 456. The three zeros
                        // add no intent flags, and the null means no fill-in intent.
                        startIntentSenderForResult(
                                mCredentialsSignInIntent.getIntentSender(),
                                456,
                                null,
                                0,
                                0,
                                0);
                    } catch (Exception e) {
                        // Without the picker the email screen opens empty.
                        showFragment(new EnterEmailFragment());
                    }
                } else {
                    showFragment(new EnterMobileFragment());
                }
            } else {
                // Default sign-in path: the last account is always passed under the key "mobile",
                // even when is_email is true.
                EnterPasswordFragment fragment = new EnterPasswordFragment();
                Bundle args = new Bundle();
                args.putString("mobile", AccountHelper.getInstance().lastAccount);
                boolean isEmail = getIntent().getBooleanExtra("KEY_IS_EMAIL", false);
                args.putBoolean("is_email", isEmail);
                fragment.setArguments(args);
                showFragment(fragment);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard is hidden on pause so it does not stay over whatever screen comes
        // next.
        AppUtils.hideSoftInput(findViewById(android.R.id.content));
    }

}
