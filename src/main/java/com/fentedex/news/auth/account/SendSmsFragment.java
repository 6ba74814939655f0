/*
 * Verifies a phone number by having the user send a prepared SMS from the device's messaging app,
 * then asking the server whether that message arrived. The fragment arguments supply the mobile
 * number, a token, the target number and the message text, plus two flags that choose one of three
 * endpoints: reset-password verification, completing a third-party login, or ordinary sign-up. The
 * first tap on the main button only opens the SMS app and sets resendPending, so onResume runs a
 * silent check when the user comes back. Later taps check again with errors shown. A result opens
 * the reset-password screen, logs the user in and finishes the activity, or shows a dialog or
 * toast.
 */
package com.fentedex.news.auth.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.ProgressButtonNew;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.EventTracker;
import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.country.CountryManager;
import app.identity.NewsUtils;
import app.util.NetworkMonitor;
import app.dialog.CustomToast;
import app.auth.account.SendSmsClickListener;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSmsFragment extends NewsBaseFragment implements View.OnClickListener {
    /**
     * Secondary send button, made visible by onResume after the first return from the SMS app;
     * tapping it reopens the SMS app and arms another silent check.
     */
    public View sendSmsButton;
    /**
     * Main button: the first tap opens the SMS app, and every later tap asks the server to verify.
     */
    public ProgressButtonNew sentButton;
    /**
     * Full-screen overlay shown while a verification request is in flight; each callback that
     * still has an activity clears it through hideLoading.
     */
    public View loadingView;

    /**
     * mobile and token are read from the fragment arguments in onCreateView and passed to
     * verifyCode; the reset and third-party endpoints use only the token, while sign-up sends
     * both.
     */
    public String mobile;
    public String token;
    /**
     * resetPassword takes precedence over thirdPartyMethod when verifyCode picks an endpoint.
     */
    public boolean resetPassword;
    public boolean thirdPartyMethod;
    /**
     * Set whenever the SMS app is opened; onResume clears it, so one automatic check follows each
     * return to this screen.
     */
    public boolean resendPending;
    /**
     * Once true it stays true for the fragment's lifetime, switching the main button from opening
     * the SMS app to verifying.
     */
    public boolean sentOnce;

    /**
     * 隐藏Loading
     */
    public static void hideLoading(SendSmsFragment f, Activity activity) {
        // The null check keeps this harmless when the overlay view was never found.
        if (f.loadingView != null) {
            f.loadingView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_sms, container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        sendSmsButton = view.findViewById(R.id.send2);

        sentButton = (ProgressButtonNew) view.findViewById(R.id.sent);
        // Initial label; onResume relabels the button with sent_sms after the first return from
        // the SMS app.
        sentButton.setText(R.string.send_sms);

        // getArguments() must not be null: the fragment has to be created with a Bundle, or this
        // line throws.
        mobile = getArguments().getString("mobile");
        token = getArguments().getString("token");

        //是否为变更密码页面
        resetPassword = getArguments().getBoolean("isResetPassword", false);
        //是否为第三方账号登录进来的
        thirdPartyMethod = getArguments().getBoolean("isThirdMethod", false);

        TextView mobileText = (TextView) view.findViewById(R.id.title3);
        // The title fills the send_code3 format with the target number, the current country dial
        // prefix and the user's mobile.
        mobileText.setText(getString(R.string.send_code3, getArguments().getString("targetNumber"), CountryManager.getDialPrefix(), mobile));

        TextView smsContentText = (TextView) view.findViewById(R.id.title4);
        // The text shown here is the same message openSmsApp puts in the SMS body.
        smsContentText.setText(getArguments().getString("message"));

        view.findViewById(R.id.sent).setOnClickListener(this);

        // Reg_3_1 is logged only on the sign-up and third-party paths, not when resetting a
        // password.
        if (!resetPassword) {
            FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_3_1", null);
        }

        // 遮盖后面的View
        loadingView = view.findViewById(R.id.load_f);
        // The empty click listener makes the overlay consume taps, so buttons underneath cannot
        // start a second request while one is running.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after openSmsApp set resendPending; clearing it first stops a later resume,
        // such as after a dialog or screen-off, from repeating the check.
        if (resendPending) {
            resendPending = false;
            sendSmsButton.setVisibility(View.VISIBLE);
            sendSmsButton.setOnClickListener(this);
            sentButton.setText(R.string.sent_sms);

            // Returns before the network call when the fragment has no activity; the view changes
            // above have already been applied.
            if (getActivity() == null) {
                return;
            }
            loadingView.setVisibility(View.VISIBLE);
            String mobile = SendSmsFragment.this.mobile;
            String token = SendSmsFragment.this.token;
            // true makes this a silent check: the callbacks clear the overlay but show no dialog
            // or toast on any failure, while a bizCode 10000 result is still acted on.
            verifyCode(mobile,token,true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // back goes through the activity's back handling, while close finishes the whole
                // activity.
                getActivity().onBackPressed();
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.send2:
                openSmsApp();
                resendPending = true;
                break;
            case R.id.sent:
                // The very first tap never calls the server; it only opens the SMS app and arms
                // the check for onResume.
                if (!sentOnce) {
                    openSmsApp();
                    sentOnce = true;
                    resendPending = true;
                    return;
                }

                String mobile = SendSmsFragment.this.mobile;
                String token = SendSmsFragment.this.token;
                // When offline, the tap skips the request and the overlay and shows the network
                // dialog; the silent path in onResume does no connectivity check.
                if (NetworkMonitor.getInstance().isConnected) {
                    loadingView.setVisibility(View.VISIBLE);
                    // false means the user asked for this check, so every failure is reported.
                    verifyCode(mobile, token,false);
                } else {
                    showNetworkErrorDialog();
                }
                break;
        }
    }

    /**
     * 展示网络异常弹窗
     */
    public final void showNetworkErrorDialog() {
        // The message is chosen at display time: R.string.wrong when a network is connected,
        // R.string.no_connectivity otherwise; touches outside do not dismiss the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(AppUtils.isNetworkConnected(AppContext.context) ? R.string.wrong : R.string.no_connectivity)
                .setPositiveButton(R.string.ok, null).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 用短信应用打开
     */
    public final void openSmsApp() {
        // A view intent on an sms: URI for the target number, with the message in the sms_body
        // extra, lets the messaging app open a prefilled message addressed to that number.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse("sms:" + getArguments().getString("targetNumber"))
        );

        intent.putExtra("sms_body", getArguments().getString("message"));
        startActivity(intent);
    }

    /**
     * 验证短信验证码
     */
    public final void verifyCode(final String mobile, final String token, final boolean showErrorAlert) {
        // Each of the three callbacks follows the same order: return if the fragment has lost its
        // activity, clear the overlay and button loading, then handle HTTP status, body and
        // bizCode.
        if (SendSmsFragment.this.resetPassword) {
            ApiClient.createApi(ApiService.class).verifySentCodeForReset(token).enqueue(new Callback<BaseResponse<JsonObject>>() {
                @Override
                public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                    Activity activity = getActivity();
                    // Nothing is touched once the user has left; in that case the overlay is left
                    // as it is and no dialog is shown.
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sentButton.setLoading(false);

                    BaseResponse<JsonObject> baseResponse = response.body();
                    // An HTTP error status is reported like a network failure, and swallowed on
                    // the silent path.
                    if (!response.isSuccessful()) {
                        if (showErrorAlert) {
                            return;
                        }
                        showNetworkErrorDialog();
                        return;
                    }
                    if (null != baseResponse) {
                        // 11800 opens the wrong-code dialog, 11810 the token_expired dialog, and
                        // 10000 moves on; each is decided by bizCode inside a successful HTTP
                        // response.
                        switch (baseResponse.bizCode) {
                            case 11800: //验证码错误
                                if (showErrorAlert) {
                                    return;
                                }
                                showCodeWrongDialog(SendSmsFragment.this, mobile);
                                break;
                            case 11810:
                                if (showErrorAlert) {
                                    return;
                                }
                                // Dismissing this dialog, by OK or the back key, runs
                                // onBackPressed and leaves this screen.
                                AlertDialog dialog = new AlertDialog.Builder(getContext())
                                        .setMessage(R.string.token_expired)
                                        .setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                getActivity().onBackPressed();
                                            }
                                        }).create();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                break;
                            case 10000:
                                // Handled even on the silent path: the token from data goes to the
                                // reset-password screen, and when data is absent the callback ends
                                // with no message.
                                JsonObject jsonObjectData = baseResponse.data;
                                if (jsonObjectData != null) {
                                    final String tokenResetSuc = AppHelper.getJsonString(jsonObjectData, "token");
                                    goToResetPasswordPage(SendSmsFragment.this.mobile, tokenResetSuc);
                                }
                                return;
                            default:
                                if (showErrorAlert) {
                                    return;
                                }
                                // Any other bizCode shows the server's message as a toast.
                                AppUtils.showToast(baseResponse.message);
                        }
                    } else {
                        // A successful status with an empty body is reported like a network
                        // failure.
                        if (showErrorAlert) {
                            return;
                        }
                        showNetworkErrorDialog();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                    // A transport failure with no response follows the same order: clear the
                    // overlay, then show a dialog only if the user asked for the check.
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || isDetached()) {
                        return;
                    }
                    hideLoading(SendSmsFragment.this, activity);
                    sentButton.setLoading(false);
                    if (showErrorAlert) {
                        return;
                    }
                    showNetworkErrorDialog();
                }
            });
        } else {
            // Third-party login: only the token is sent, and success completes the login with the
            // returned session.
            if (SendSmsFragment.this.thirdPartyMethod) { //第三方账号登陆来的
                 ApiClient.createApi(ApiService.class).completeThirdPartyBySms(token).enqueue(new Callback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing() || isDetached()) {
                            return;
                        }
                        hideLoading(SendSmsFragment.this, activity);
                        sentButton.setLoading(false);

                        BaseResponse<JsonObject> baseResponse = response.body();
                        if (!response.isSuccessful()) {
                            if (showErrorAlert) {
                                return;
                            }
                            showNetworkErrorDialog();
                            return;
                        }
                        if (null != baseResponse) {
                            switch (baseResponse.bizCode) {
                                case 11800: //验证码错误
                                    if (showErrorAlert) {
                                        return;
                                    }
                                    showCodeWrongDialog(SendSmsFragment.this, mobile);
                                    return;
                                case 11810:
                                    if (showErrorAlert) {
                                        return;
                                    }
                                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                                            .setMessage(R.string.token_expired)
                                            .setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    getActivity().onBackPressed();
                                                }
                                            }).create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                case 10000:
                                    JsonObject jsonObjectData = baseResponse.data;
                                    if (jsonObjectData != null) {
                                        String accessToken = AppHelper.getJsonString(jsonObjectData, "accessToken");
                                        String refreshToken = AppHelper.getJsonString(baseResponse.data, "refreshToken");
                                        String userId = AppHelper.getJsonString(baseResponse.data, "userId");
                                        String nickName = AppHelper.getJsonString(baseResponse.data, "nickname");
                                        // Login happens only when accessToken, refreshToken and
                                        // userId are all non-empty, while nickname may be empty;
                                        // if any of the three is missing, the switch breaks and
                                        // the network dialog below is shown.
                                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                                            // The cast requires this fragment to be hosted in
                                            // AuthActivity; after login the activity finishes and
                                            // the register_success event and Reg_4_1 are logged.
                                            AccountHelper.getInstance().login((AuthActivity) getActivity(), SendSmsFragment.this.mobile, accessToken, refreshToken, userId,nickName);
                                            getActivity().finish();
                                            EventTracker.getInstance().track(new AnalyticsEvent().put("step", "register_success").put("device_id", NewsUtils.getDeviceId()));
                                            FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_4_1", null);
                                            return;
                                        }
                                    }
                                    break;
                                default:
                                    if (showErrorAlert) {
                                        return;
                                    }
                                    AppUtils.showToast(baseResponse.message);
                                    return;
                            }
                            // Reached only when bizCode was 10000 but data or a required field was
                            // missing.
                            if (showErrorAlert) {
                                return;
                            }
                            showNetworkErrorDialog();
                        } else {
                            if (showErrorAlert) {
                                return;
                            }
                            showNetworkErrorDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing() || isDetached()) {
                            return;
                        }
                        hideLoading(SendSmsFragment.this, activity);
                        sentButton.setLoading(false);
                        if (showErrorAlert) {
                            return;
                        }
                        showNetworkErrorDialog();
                    }
                });
            } else { //非第三方账号登陆来的
                // Ordinary sign-up: both mobile and token are sent.
                ApiClient.createApi(ApiService.class).verifySentCode(mobile, token).enqueue(new Callback<BaseResponse<JsonObject>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing() || isDetached()) {
                            return;
                        }
                        hideLoading(SendSmsFragment.this, activity);
                        sentButton.setLoading(false);

                        BaseResponse<JsonObject> baseResponse = response.body();
                        if (!response.isSuccessful()) {
                            if (showErrorAlert) {
                                return;
                            }
                            showNetworkErrorDialog();
                            return;
                        }
                        if (null != baseResponse) {
                            switch (baseResponse.bizCode) {
                                case 11800: //验证码错误
                                    if (showErrorAlert) {
                                        return;
                                    }
                                    showCodeWrongDialog(SendSmsFragment.this, mobile);
                                    return;
                                case 11810:
                                    if (showErrorAlert) {
                                        return;
                                    }
                                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                                            .setMessage(R.string.token_expired)
                                            .setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    getActivity().onBackPressed();
                                                }
                                            }).create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                case 10000:
                                    JsonObject jsonObjectData = baseResponse.data;
                                    if (jsonObjectData != null) {
                                        String accessToken = AppHelper.getJsonString(jsonObjectData, "accessToken");
                                        String refreshToken = AppHelper.getJsonString(baseResponse.data, "refreshToken");
                                        String userId = AppHelper.getJsonString(baseResponse.data, "userId");
                                        String nickName = AppHelper.getJsonString(baseResponse.data, "nickname");

                                        // Same completeness rule as the third-party branch; this
                                        // branch also shows a login-success toast and logs Reg_4
                                        // instead of Reg_4_1.
                                        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(userId)) {
                                            AccountHelper.getInstance().login((AuthActivity) getActivity(), SendSmsFragment.this.mobile, accessToken, refreshToken, userId,nickName);

                                            CustomToast.makeText(getActivity(), R.string.login_successful, Toast.LENGTH_SHORT).show();
                                            getActivity().finish();
                                            EventTracker.getInstance().track(new AnalyticsEvent().put("step", "register_success").put("device_id", NewsUtils.getDeviceId()));
                                            FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_4", null);
                                            return;
                                        }
                                    }
                                    break;
                                default:
                                    if (showErrorAlert) {
                                        return;
                                    }
                                    AppUtils.showToast(baseResponse.message);
                                    return;
                            }
                            // As in the third-party branch, this is reached only for bizCode 10000
                            // with incomplete data.
                            if (showErrorAlert) {
                                return;
                            }
                            showNetworkErrorDialog();
                        } else {
                            if (showErrorAlert) {
                                return;
                            }
                            showNetworkErrorDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
                        Activity activity = getActivity();
                        if (activity == null || activity.isFinishing() || isDetached()) {
                            return;
                        }
                        hideLoading(SendSmsFragment.this, activity);
                        sentButton.setLoading(false);
                        if (showErrorAlert) {
                            return;
                        }
                        showNetworkErrorDialog();
                    }
                });
            }
        }
    }

    /**
     * 验证码不正确弹窗
     */
    public static void showCodeWrongDialog(SendSmsFragment f, final String mobile) {
        // Static, so the callbacks pass the fragment in explicitly; the try-again button is wired
        // to SendSmsClickListener with this fragment, Cancel only closes the dialog, and touches
        // outside do not dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(f.getContext())
                .setTitle(R.string.code_wrong2)
                .setMessage(R.string.code_wrong3)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.try_again,
                        new SendSmsClickListener(f)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 跳转到重置密码页面
     */
    private void goToResetPasswordPage(String mobile, String tokenResetSuc) {
        // The new screen gets this screen's mobile and the token returned by the reset
        // verification, not the token this screen was opened with.
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString("mobile", mobile);
        args.putString("token", tokenResetSuc);
        fragment.setArguments(args);

        // The static NewsBaseFragment.skipAnimation flag is raised only for the immediate pop and
        // cleared before the new transaction starts.
        NewsBaseFragment.skipAnimation = true;
        FragmentActivity activity = getActivity();
        try {
            // Popping this fragment first means back from the reset screen returns to the screen
            // before this one, not to the SMS step; an exception from the pop is printed and the
            // replace still runs.
            activity.getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NewsBaseFragment.skipAnimation = false;

        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, though the transaction is then lost if that state is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
