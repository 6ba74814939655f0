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
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.account.AccountHelper;
import app.core.common.check.Checks;
import net.jalvovia.ApiClient;
import app.core.news.auth.account.TwitterLoginCallback;
import app.util2.AnalyticsTracker;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;
import u.i.b.d.n1.e0_2;
import u.i.b.f.b.a.h.b;
import u.i.b.f.b.a.h.c.f;
import u.i.b.f.b.a.h.h;
import com.google.android.gms.tasks.Task;
import u.s.a.a.a.c;
import u.s.a.a.a.l;
import u.s.a.a.a.m;
import u.s.a.a.a.o;
import u.s.a.a.a.t_2;
import u.s.a.a.a.u.a;
import u.s.a.a.a.u.j;
import u.s.a.a.a.v.v.d;

public class LoginDialogFragment extends AccountBaseDialogFragment
        implements View.OnClickListener {

    public static final int facebookRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    public j twitterAuthHelper;
    public CallbackManager facebookCallbackManager;
    public TextView messageView;

    public static void requestThirdPartyCheck(LoginDialogFragment fragment, String thirdPartyType, String id, String email) {
        fragment.checkThirdPartyAccount(thirdPartyType, id, email);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 140) {
            j twitterClient = twitterAuthHelper;
            if (twitterClient != null) {
                if (m.b() == null) {
                    throw null;
                }
                if (twitterClient.a_4.a.get() == null) {
                    if (m.b() == null) {
                        throw null;
                    }
                } else {
                    // Deliver the Twitter authorization result to the pending handler
                    a authHandler = twitterClient.a_4.a.get();
                    if (authHandler != null) {
                        boolean handled = false;
                        if (authHandler.a == requestCode) {
                            c authCallback = authHandler.c;
                            if (authCallback != null) {
                                if (resultCode == -1) {
                                    String token = data.getStringExtra("tk");
                                    String tokenSecret = data.getStringExtra("ts");
                                    String screenName = data.getStringExtra("screen_name");
                                    long userId = data.getLongExtra("user_id", 0L);
                                    authCallback.a(new u.s.a.a.a.j(new t_2(new TwitterAuthToken(token, tokenSecret),
                                            userId, screenName), null));
                                } else if (data != null && data.hasExtra("auth_error")) {
                                    authCallback.a((o) data.getSerializableExtra("auth_error"));
                                } else {
                                    authCallback.a(new o("Authorize failed."));
                                }
                            }
                            handled = true;
                        }
                        if (handled) {
                            twitterClient.a_4.a.set(null);
                        }
                    }
                }
            }
            return;
        }

        if (requestCode == 9001) {
            b result = f.a(data);
            GoogleSignInAccount account = result.e;
            Task task;
            if (result.d.w() && account != null) {
                task = com.google.android.gms.tasks.Tasks.forResult(account);

            } else {
                task = com.google.android.gms.tasks.Tasks.forException(e0_2.a(result.d));
            }
            try {
                GoogleSignInAccount account1 = (GoogleSignInAccount) task.a(u.i.b.f.d.i.b.class);
                AccountHelper.getInstance().thirdPartyInfo.name = account1.h;
                AccountHelper.getInstance().thirdPartyInfo.avatarUrl = account1.i_2.toString();
                AccountHelper.getInstance().thirdPartyInfo.save();
                checkThirdPartyAccount("google", account1.f, null);
            } catch (u.i.b.f.d.i.b e) {
                AppUtils.showToast(getActivity().getString(R.string.thirdpart_error, "google"));
            }
            return;
        }
        if (requestCode == facebookRequestCode) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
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
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logInWithReadPermissions(LoginDialogFragment.this, Arrays.asList("public_profile"));
                break;
            case R.id.img_login_google: {
                // Default sign-in options extended with an ID token request for the web client
                GoogleSignInOptions defaultOptions = GoogleSignInOptions.s;
                Checks.checkNotNull(defaultOptions);
                ArrayList defaultScopes = defaultOptions.e;
                HashSet scopes = new HashSet<>(defaultScopes);
                boolean serverAuthCodeRequested = defaultOptions.h;
                boolean forceCodeForRefreshToken = defaultOptions.i_2;
                String serverClientId = defaultOptions.j;
                Account account = defaultOptions.f;
                String hostedDomain = defaultOptions.k;
                Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.a(defaultOptions.l);
                String logSessionId = defaultOptions.m;
                String webClientId = getString(R.string.default_web_client_id);
                Checks.checkNotEmpty(webClientId);
                Checks.checkArgument(serverClientId == null || serverClientId.equals(webClientId),
                        "two different server client ids provided");
                scopes.add(GoogleSignInOptions.o);
                if (scopes.contains(GoogleSignInOptions.r) && scopes.contains(GoogleSignInOptions.q)) {
                    scopes.remove(GoogleSignInOptions.q);
                }
                if (account == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.p);
                }
                ArrayList scopeList = new ArrayList<>(scopes);
                GoogleSignInOptions gso = new GoogleSignInOptions(3, scopeList, account, true,
                        serverAuthCodeRequested, forceCodeForRefreshToken, webClientId, hostedDomain, extensions,
                        logSessionId);
                FragmentActivity activity = getActivity();
                Checks.checkNotNull(gso);
                u.i.b.f.b.a.h.a signInClient = new u.i.b.f.b.a.h.a(activity, gso);
                Context clientContext = signInClient.a_4;
                Intent signInIntent;
                switch (h.a_4[signInClient.b() - 1]) {
                    case 1: {
                        GoogleSignInOptions clientOptions = (GoogleSignInOptions) signInClient.c_3;
                        f.a.a("getFallbackSignInIntent()");
                        signInIntent = f.a(clientContext, clientOptions);
                        signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    }
                    case 2:
                        signInIntent = f.a(clientContext, (GoogleSignInOptions) signInClient.c_3);
                        break;
                    default: {
                        GoogleSignInOptions clientOptions = (GoogleSignInOptions) signInClient.c_3;
                        f.a.a("getNoImplementationSignInIntent()");
                        signInIntent = f.a(clientContext, clientOptions);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                    }
                }
                startActivityForResult(signInIntent, 9001);
                break;
            }
            case R.id.img_login_twitter: {
                if (twitterAuthHelper == null) {
                    twitterAuthHelper = new j();
                }
                j twitterClient = twitterAuthHelper;
                FragmentActivity activity = getActivity();
                TwitterLoginCallback loginCallback = new TwitterLoginCallback(this);
                if (activity == null) {
                    throw new IllegalArgumentException("Activity must not be null.");
                }
                if (activity.isFinishing()) {
                    if (m.b() == null) {
                        throw null;
                    }
                    break;
                }
                u.s.a.a.a.v.v.a scribeClient = u.r.g.h.k.b_3;
                if (scribeClient != null) {
                    scribeClient.a(new d[]{new d("android", "login", "", "", "", "impression")});
                }
                l<t_2> sessionManager = twitterClient.b;
                j.b authCallback = new j.b(sessionManager, loginCallback);
                PackageManager packageManager = activity.getPackageManager();
                boolean started = false;
                // Prefer single sign-on through an installed Twitter app, else fall back to OAuth
                if (u.s.a.a.a.u.i.a(packageManager, "com.twitter.android",
                        "3082025d308201c6a00302010202044bd76cce300d06092a864886f70d01010505003073310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f31163014060355040a130d547769747465722c20496e632e310f300d060355040b13064d6f62696c65311630140603550403130d4c656c616e6420526563686973301e170d3130303432373233303133345a170d3438303832353233303133345a3073310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f31163014060355040a130d547769747465722c20496e632e310f300d060355040b13064d6f62696c65311630140603550403130d4c656c616e642052656368697330819f300d06092a864886f70d010101050003818d003081890281810086233c2e51c62232d49cc932e470713d63a6a1106b38f9e442e01bc79ca4f95c72b2cb3f1369ef7dea6036bff7c4b2828cb3787e7657ad83986751ced5b131fcc6f413efb7334e32ed9787f9e9a249ae108fa66009ac7a7932c25d37e1e07d4f9f66aa494c270dbac87d261c9668d321c2fba4ef2800e46671a597ff2eac5d7f0203010001300d06092a864886f70d0101050500038181003e1f01cb6ea8be8d2cecef5cd2a64c97ba8728aa5f08f8275d00508d64d139b6a72c5716b40a040df0eeeda04de9361107e123ee8d3dc05e70c8a355f46dbadf1235443b0b214c57211afd4edd147451c443d49498d2a7ff27e45a99c39b9e47429a1dae843ba233bf8ca81296dbe1dc5c5434514d995b0279246809392a219b")
                        || u.s.a.a.a.u.i.a(packageManager, "com.twitter.android.beta",
                        "308203523082023aa00302010202044fd0006b300d06092a864886f70d0101050500306b310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f3110300e060355040a130754776974746572310f300d060355040b13064d6f62696c65311430120603550403130b4a6f6e617468616e204c65301e170d3132303630373031313431395a170d3339313032343031313431395a306b310b3009060355040613025553310b3009060355040813024341311630140603550407130d53616e204672616e636973636f3110300e060355040a130754776974746572310f300d060355040b13064d6f62696c65311430120603550403130b4a6f6e617468616e204c6530820122300d06092a864886f70d01010105000382010f003082010a028201010089e6cbdfed4288a9c0a215d33d4fa978a5bdd20be426ef4b497d358a9fd1c6efec9684f059f6955e60e5fda1b5910bb2d097e7421a78f9c81e95cd8ef3bf50add7f8d9f073c0478736a6c7fd38c5871559783a76420d37f3f874f2114ec02532e85587791d24037485b1b95ec8cbc75b52042867988b51c7c3589d5b5972fd20a2e8a7c9ced986873f5008a418b2921daa7cfb78afc174eecdb8a79dc0961bea9740d09c4656ac9b8c86263a788e35af1d4a3f86ce053a1aefb5369def91614a390219f896f378712376baa05934a341798950e229f4f735b86004952b259f23cc9fc3b8c1bc8171984884dc92940e91f2e9a78a84a78f0c2946b7e37bbf3b9b0203010001300d06092a864886f70d010105050003820101001cf15250365e66cc87bb5054de1661266cf87907841016b20dfa1f9f59842020cbc33f9b4d41717db0428d11696a0bade6a4950a48cc4fa8ae56c850647379a5c2d977436b644162c453dd36b7745ccb9ff0b5fc070125024de73dab6dcda5c69372e978a49865f569927199ed0f61d7cbee1839079a7da2e83f8c90f7421a8c81b3f17f1cc05d52aedac9acd6e092ffd9ad572960e779a5b91a78e1aeb2b3c7b24464bd223c745e40abd74fc586310809520d183443fcca3c6ade3be458afedbd3325df9c0e552636e35bb55b240eb8c0ba3973c4fb81213f22363be2d70e85014650c2f4fc679747a7ec31ea7b08da7dd9b9ba279a7fbbc1bd440fbe831bf4")) {
                    if (m.b() == null) {
                        throw null;
                    }
                    u.s.a.a.a.u.b authState = twitterClient.a_4;
                    TwitterAuthConfig authConfig = twitterClient.c;
                    if (authConfig == null) {
                        throw null;
                    }
                    started = authState.a(activity, new u.s.a.a.a.u.i(authConfig, authCallback, 140));
                }
                if (!started) {
                    if (m.b() == null) {
                        throw null;
                    }
                    u.s.a.a.a.u.b authState = twitterClient.a_4;
                    TwitterAuthConfig authConfig = twitterClient.c;
                    if (authConfig == null) {
                        throw null;
                    }
                    if (!authState.a(activity, new u.s.a.a.a.u.f(authConfig, authCallback, 140))) {
                        authCallback.a(new o("Authorize failed."));
                    }
                }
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
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    public final void checkThirdPartyAccount(
            final String thirdPartyType, String id, String email) {
        if (!TextUtils.isEmpty(id)) {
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
                        if (activity != null && !activity.isFinishing() && !isDetached()) {
                            BaseResponse<JsonObject> result = response.body();
                            if (response.isSuccessful() && result != null) {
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
                                            if (realName != null) {
                                                AccountHelper.getInstance().thirdPartyInfo.name = realName;
                                            }
                                            if (avatarUrl != null) {
                                                AccountHelper.getInstance().thirdPartyInfo.avatarUrl = avatarUrl;
                                            }
                                            AccountHelper.getInstance().thirdPartyInfo.save();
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
