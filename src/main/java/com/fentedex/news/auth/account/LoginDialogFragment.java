/*
 * Shows a login and sign-up dialog that offers email, phone, Facebook, Google and Twitter entry
 * points. The email and phone buttons open AuthActivity with sign-up and email flags. The provider
 * buttons start each SDK's own flow, and its result comes back through onActivityResult. A Google
 * result goes straight into checkThirdPartyAccount, and the static loginWithThirdParty gives
 * helper callbacks the same entry. checkThirdPartyAccount asks the backend about the provider
 * identity; on success it stores profile fields in AccountHelper's thirdPartyInfo and completes
 * the login, otherwise it shows a toast or an error dialog.
 */
package com.fentedex.news.auth.account;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.network.ApiService;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.auth.account.LoginDialogFacebookCallback;
import app.auth.account.TwitterLoginCallback;
import app.util2.AnalyticsTracker;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;
import com.google.android.gms.tasks.Task;

public class LoginDialogFragment extends AccountBaseDialogFragment
        implements View.OnClickListener {

    /**
     * Request code that the Facebook SDK uses for its login activity, taken from the
     * CallbackManagerImpl offset; onActivityResult compares against it to send results to
     * facebookCallbackManager.
     */
    public static final int facebookRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    /**
     * Created on the first Twitter tap and then reused, so that a result with request code 140 can
     * be handed to the same client; it stays null if Twitter was never tapped.
     */
    public TwitterAuthClient twitterAuthHelper;
    /**
     * Used without a null check in onActivityResult for the Facebook request code, so it must be
     * non-null before a Facebook login result arrives.
     */
    public CallbackManager facebookCallbackManager;
    public TextView messageView;

    /**
     * Static entry through which code holding this fragment can pass a provider identity into
     * checkThirdPartyAccount; it behaves exactly like calling that method on the fragment.
     */
    public static void loginWithThirdParty(LoginDialogFragment fragment, String thirdPartyType, String id, String email) {
        fragment.checkThirdPartyAccount(thirdPartyType, id, email);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch returns or is last, so a result reaches at most one provider handler.
        if (requestCode == 140) {
            TwitterAuthClient twitterClient = twitterAuthHelper;
            if (twitterClient != null) {
                // Deliver the Twitter authorization result to the pending handler
                twitterClient.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }

        if (requestCode == 9001) {
            // getResult throws ApiException when Google sign-in failed or was cancelled; the catch
            // turns that into a toast with the provider name filled into thirdpart_error.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account1 = task.getResult(ApiException.class);
                // Google's display name and photo URL are saved before the server check; the ID
                // token then goes as the id with a null email, and the server reply may later
                // overwrite name and avatar.
                AccountHelper.getInstance().thirdPartyInfo.name = account1.getDisplayName();
                AccountHelper.getInstance().thirdPartyInfo.avatarUrl = account1.getPhotoUrl().toString();
                AccountHelper.getInstance().thirdPartyInfo.save();
                checkThirdPartyAccount("google", account1.getIdToken(), null);
            } catch (ApiException e) {
                AppUtils.showToast(getActivity().getString(R.string.thirdpart_error, "google"));
            }
            return;
        }
        if (requestCode == facebookRequestCode) {
            // The Facebook SDK parses its own result and reports it through the callbacks
            // registered on this manager.
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog by back press or outside touch closes the whole host activity, not
        // just the dialog; the isFinishing check avoids finishing it twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_email_btn:
                openAuthActivity(true, true);
                break;
            case R.id.join_number_btn:
                openAuthActivity(true, false);
                break;
            case R.id.img_login_facebook:
                // Logging out first clears any current Facebook access token before public_profile
                // is requested again; passing the fragment routes the SDK result to this
                // fragment's onActivityResult.
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(LoginDialogFragment.this, Arrays.asList("public_profile"));
                break;
            case R.id.img_login_google: {
                // Default sign-in options extended with an ID token request for the web client
                String webClientId = getString(R.string.default_web_client_id);
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(webClientId)
                        .build();
                FragmentActivity activity = getActivity();
                GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, gso);
                Intent signInIntent = signInClient.getSignInIntent();
                // Started from the fragment so the result returns to this onActivityResult under
                // request code 9001.
                startActivityForResult(signInIntent, 9001);
                break;
            }
            case R.id.img_login_twitter: {
                if (twitterAuthHelper == null) {
                    twitterAuthHelper = new TwitterAuthClient();
                }
                TwitterAuthClient twitterClient = twitterAuthHelper;
                FragmentActivity activity = getActivity();
                TwitterLoginCallback loginCallback = new TwitterLoginCallback(this);
                // Checked after the callback is built; a detached fragment throws here rather than
                // calling authorize.
                if (activity == null) {
                    throw new IllegalArgumentException("Activity must not be null.");
                }
                // A finishing activity skips authorization silently.
                if (activity.isFinishing()) {
                    break;
                }
                // Single sign-on through an installed Twitter app, else OAuth; the result comes back
                // with request code 140
                twitterClient.authorize(activity, loginCallback);
                break;
            }
            case R.id.close: {
                getActivity().finish();
                break;
            }
            case R.id.have_account:
            case R.id.login_in_btn: {
                openAuthActivity(false, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * isSignUp selects sign-up or sign-in, and isEmail selects email or phone; for example
     * join_number_btn passes (true, false) and have_account passes (false, true). It does nothing
     * while the fragment has no activity.
     */
    public final void openAuthActivity(boolean isSignUp, boolean isEmail) {
        Activity hostActivity = getActivity();
        if (hostActivity != null) {
            Intent intent = new Intent(hostActivity, AuthActivity.class);
            intent.putExtra("KEY_IS_SIGN_UP", isSignUp);
            intent.putExtra("KEY_IS_EMAIL", isEmail);
            hostActivity.startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A fully transparent window background lets the dialog layout's own shape show; the
            // soft keyboard starts hidden and does not resize the window.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    /**
     * Runs the backend check for a provider identity; id is whatever the provider supplied, such
     * as Google's ID token.
     */
    public final void checkThirdPartyAccount(
            final String thirdPartyType, String id, String email) {
        if (!TextUtils.isEmpty(id)) {
            // Only the hashCode of the id is kept, and it is set before the request whatever the
            // outcome; a null or empty id leaves the earlier idHash in place.
            AccountHelper.getInstance().thirdPartyInfo.idHash = id.hashCode();
        }

        ApiClient.createApi(ApiService.class)
                .checkThirdAccount(thirdPartyType, id, email)
                .enqueue(new Callback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                        AppUtils.showToastRes(R.string.login_failed);
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                        Activity activity = getActivity();
                        // Replies that arrive after the fragment detached or the activity began
                        // finishing are dropped, so no UI is shown on a dead screen.
                        if (activity != null && !activity.isFinishing() && !isDetached()) {
                            BaseResponse<JsonObject> result = response.body();
                            if (response.isSuccessful() && result != null) {
                                // Success needs code 10000 plus data holding non-empty
                                // accessToken, refreshToken and userId. Code 11608 with a
                                // non-empty token returns silently, 11607 shows a provider error
                                // toast, and any other code shows login_failed.
                                if (result.bizCode == 10000) {
                                    if (result.data != null) {
                                        String accessToken = AppHelper.getJsonString(result.data, "accessToken");
                                        String refreshToken = AppHelper.getJsonString(result.data, "refreshToken");
                                        String userId = AppHelper.getJsonString(result.data, "userId");
                                        String nickname = AppHelper.getJsonString(result.data, "nickname");
                                        String realName = AppHelper.getJsonString(result.data, "name");
                                        String avatarUrl = AppHelper.getJsonString(result.data, "avatarUrl");
                                        if (!TextUtils.isEmpty(accessToken)
                                                && !TextUtils.isEmpty(refreshToken)
                                                && !TextUtils.isEmpty(userId)) {
                                            AnalyticsTracker.newEmptyParams();
                                            AccountHelper.getInstance().thirdPartyInfo.platform = thirdPartyType;
                                            // Name and avatar from the server replace stored
                                            // values only when present, so Google's values survive
                                            // when the server omits them.
                                            if (realName != null) {
                                                AccountHelper.getInstance().thirdPartyInfo.name = realName;
                                            }
                                            if (avatarUrl != null) {
                                                AccountHelper.getInstance().thirdPartyInfo.avatarUrl = avatarUrl;
                                            }
                                            AccountHelper.getInstance().thirdPartyInfo.save();
                                            // Casts the host activity to
                                            // BaseAccountAuthenticatorActivity, so this fragment
                                            // must be hosted by one.
                                            AccountHelper.getInstance().completeLogin((BaseAccountAuthenticatorActivity) getActivity(),
                                                    thirdPartyType, accessToken, refreshToken, userId, nickname, null, true);
                                            AppUtils.showToastRes(R.string.third_login_successful);
                                            return;
                                        }
                                    }
                                } else if (result.bizCode == 11608) {
                                    if (result.data != null && !TextUtils.isEmpty(AppHelper.getJsonString(result.data, "token"))) {
                                        return;
                                    }
                                } else if (result.bizCode == 11607) {
                                    AppUtils.showToast(getActivity().getString(R.string.thirdpart_error, thirdPartyType));
                                    return;
                                } else {
                                    AppUtils.showToastRes(R.string.login_failed);
                                    return;
                                }
                            }
                            // Reached on an HTTP error, a null body, code 10000 without data or
                            // tokens, or code 11608 without a token. The message is wrong when the
                            // device is online and no_connectivity when it is not.
                            Fragment fragment = LoginDialogFragment.this;
                            if (fragment.getActivity() != null) {
                                Dialog dialog = new AlertDialog.Builder(fragment.getActivity())
                                        .setMessage(AppUtils.isNetworkConnected(AppContext.context) ?
                                                R.string.wrong : R.string.no_connectivity)
                                        .setPositiveButton(R.string.ok, null)
                                        .create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                        }
                    }
                });
    }
}
