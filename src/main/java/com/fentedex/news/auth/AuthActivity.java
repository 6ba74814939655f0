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
import u.i.b.f.d.i.f;
import u.i.b.f.d.i.n.z_2;
import com.google.android.gms.common.util.CollectionUtils;

/**
 * Entry point for the change-password, sign-up and password-login flows, picked from intent extras
 * in onCreate.
 */
public class AuthActivity extends BaseAccountAuthenticatorActivity {

    /**
     * Fragments are added, not replaced, on top of android.R.id.content, and no back-stack entry
     * is made.
     */
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commit();
    }

    /**
     * The activity holds still while it slides out downward.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    /**
     * Request code 456 must match the one passed to startIntentSenderForResult in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 456) {
            // The email screen opens even when the picker is cancelled; it is just not pre-filled.
            EnterEmailFragment fragment = new EnterEmailFragment();
            if (resultCode == RESULT_OK) {
                // The intent is read only on RESULT_OK, so a null result intent on cancel is never
                // touched.
                Credential credential = intent.getParcelableExtra("com.google.android.gms.credentials.Credential");
                Bundle args = new Bundle();
                args.putString("email_address", credential.d);
                fragment.setArguments(args);
            }
            showFragment(fragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
        }
        // Without initialized app state or a chosen country the flows can't run, so the user goes
        // back through the splash screen.
        if (!AppContext.instance.initialized || "none".equals(CountryManager.getCountryCode())) {
            // if country code is none
            finish();
            // FLAG_ACTIVITY_NEW_TASK lets the splash start after this activity has already been
            // finished.
            startActivity(new Intent(this, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // On recreation the fragment manager restores the shown fragment, so one is added only on
        // first creation.
        if (savedInstanceState == null) {
            // Change password wins over sign-up when both extras are set; with neither, the
            // password login screen opens.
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
                    // Builds the hint request for the account picker; its result returns through
                    // onActivityResult with code 456.
                    new CredentialPickerConfig(2, false, true, false, 1);
                    CredentialPickerConfig credentialPickerConfig = new CredentialPickerConfig(2, false, true, false, 1);

                    NewsUtils.requireNonNull(credentialPickerConfig);
                    HintRequest hintRequest = new HintRequest(2, credentialPickerConfig, true, false,
                            new String[]{"https://accounts.google.com"},
                            false,
                            null,
                            null);
                    f.a clientBuilder = new f.a(AppContext.instance);
                    u.i.b.f.d.i.a credentialsApi = u.i.b.f.b.a.a.e;
                    NewsUtils.checkNotNull(credentialsApi, "Api must not be null");
                    clientBuilder.g.put(credentialsApi, null);
                    List scopes = credentialsApi.a.a(null);
                    clientBuilder.b_3.addAll(scopes);
                    clientBuilder.a_4.addAll(scopes);
                    f mCredentialsClient = clientBuilder.a();

                    NewsUtils.checkNotNull(mCredentialsClient, "client must not be null");
                    NewsUtils.checkNotNull(hintRequest, "request must not be null");
                    u.i.b.f.d.i.a.g<u.i.b.f.g.c.f> clientKey = u.i.b.f.b.a.a.a;
                    z_2 clientImpl = (z_2) mCredentialsClient;
                    u.i.b.f.d.i.a.f apiClient = clientImpl.p.get(clientKey);
                    NewsUtils.checkNotNull(apiClient, "Appropriate Api was not requested.");
                    u.i.b.f.b.a.a.a_2 authOptions = ((u.i.b.f.g.c.f) apiClient).E;
                    Context context = clientImpl.g;
                    String logSessionId = authOptions.f;
                    NewsUtils.checkNotNull(context, "context must not be null");
                    NewsUtils.checkNotNull(hintRequest, "request must not be null");
                    String callingPackage = authOptions.d;
                    // An empty log session id gets a newly generated one.
                    if (TextUtils.isEmpty(logSessionId)) {
                        logSessionId = u.i.b.f.g.c.a.a();
                    } else {
                        NewsUtils.requireNonNull((Object) logSessionId);
                    }
                    Intent pickerIntent = new Intent("com.google.android.gms.auth.api.credentials.PICKER")
                            .putExtra("claimedCallingPackage", callingPackage);
                    pickerIntent.putExtra("logSessionId", logSessionId);
                    com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer.serializeToIntentExtra(hintRequest, pickerIntent, "com.google.android.gms.credentials.HintRequest");
                    // FLAG_UPDATE_CURRENT updates the extras of an existing PendingIntent with
                    // request code 2000 to those of this intent.
                    PendingIntent mCredentialsSignInIntent = PendingIntent.getActivity(context, 2000,
                            pickerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        startIntentSenderForResult(
                                mCredentialsSignInIntent.getIntentSender(),
                                456,
                                null,
                                0,
                                0,
                                0);
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    showFragment(new EnterMobileFragment());
                }
            } else {
                // Login pre-fills the last account used.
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

    /**
     * Hides the keyboard so it does not stay up over the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(findViewById(android.R.id.content));
    }

}
