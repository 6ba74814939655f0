/*
 * Handles the server's answer to the email entered in EnterEmailFragment during sign-up or log-in.
 * Codes 11600 and 11612 are treated as an email that is already registered. In sign-up mode,
 * chosen by the KEY_IS_SIGN_UP extra on the activity's intent, they show an inline error with a
 * log-in link; otherwise the flow moves on to EnterPasswordFragment. Code 11610 logs the user in
 * directly with the returned tokens and closes the activity, 11602 shows a frozen-account dialog,
 * and other codes show the server's message.
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.EventTracker;
import app.offline.select.AppUtils;
import app.util2.AnalyticsTracker;
import app.util2.ErrorMessageBuilder;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.EnterEmailFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.chat.helper.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterEmailCallback implements Callback<BaseResponse<JsonObject>> {

    public final EnterEmailFragment fragment;
    public final String phoneNumber;

    public EnterEmailCallback(EnterEmailFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) return;
        fragment.signUpButton.setLoading(false);
        // On failure the submit button's state is refreshed as well; onResponse only stops the
        // spinner.
        fragment.updateSubmitButton();
        fragment.showConnectivityError();
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) return;
        fragment.signUpButton.setLoading(false);

        BaseResponse<JsonObject> body = response.body();

        if (!response.isSuccessful() || body == null) {
            fragment.showConnectivityError();
            return;
        }

        switch (body.bizCode) {
            case 11600:
            case 11612:
                // AccountAuthenticator.addAccount copies KEY_IS_SIGN_UP from its options into the
                // AuthActivity intent; when the extra is absent the flow counts as log-in.
                if (fragment.getActivity().getIntent().getBooleanExtra("KEY_IS_SIGN_UP", false)) {
                    ErrorMessageBuilder builder = new ErrorMessageBuilder();
                    builder.appendText(fragment.getString(R.string.email_already_registered));
                    // The log-in link uses a fixed dark colour and runs EmailNextListener when
                    // tapped.
                    builder.appendLink(fragment.getString(R.string.log_in), Color.parseColor("#1b1e25"),
                            new EmailNextListener(fragment));
                    fragment.emailEdit.setError(builder);
                } else {
                    Fragment nextFragment = new EnterPasswordFragment();
                    Bundle bundle = new Bundle();
                    // The value held in phoneNumber goes under the "mobile" key, with is_email set
                    // to true next to it.
                    bundle.putString("mobile", phoneNumber);
                    bundle.putBoolean("is_email", true);
                    nextFragment.setArguments(bundle);
                    // Replaces the whole content view with slide animations and adds the step to
                    // the back stack so Back returns to the email screen; commitAllowingStateLoss
                    // does not throw if state was already saved when the reply arrives.
                    fragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                    R.anim.slide_in_left, R.anim.slide_out_right)
                            .replace(android.R.id.content, nextFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                    AppUtils.hideKeyboard(fragment.emailEdit);
                    FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent("Reg_2_4", null);
                }
                break;

            case 11602:
                // Touching outside the frozen-account dialog does not close it; the OK button has
                // no action of its own.
                Dialog dialog = new AlertDialog.Builder(fragment.getContext())
                        .setTitle(R.string.account_frozen)
                        .setMessage(body.message)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;

            case 11610:
                JsonObject json = body.data;
                if (json != null) {
                    String accessToken = AppHelper.getJsonString(body.data, "accessToken"),
                            refreshToken = AppHelper.getJsonString(body.data, "refreshToken"),
                            userId = AppHelper.getJsonString(body.data, "userId"),
                            nickname = AppHelper.getJsonString(body.data, "nickname");

                    // Login needs non-empty accessToken, refreshToken and userId; otherwise
                    // control falls through to the connectivity error below.
                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)
                            && !TextUtils.isEmpty(userId)) {
                        AnalyticsTracker.trackRegistration(false);
                        AccountHelper.getInstance().login(
                                (AuthActivity) fragment.getActivity(),
                                phoneNumber, accessToken, refreshToken, userId, nickname);

                        // The analytics events still run after finish(), and the break then skips
                        // the error fallback.
                        fragment.getActivity().finish();
                        EventTracker.getInstance().track(new AnalyticsEvent().put("step", "register_success")
                                .put("device_id", NewsUtils.getDeviceId()));
                        FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent("Reg_5_2", null);
                        break;
                    }
                }
                fragment.showConnectivityError();
                break;

            default:
                AppUtils.showToast(body.message);
        }
    }
}
