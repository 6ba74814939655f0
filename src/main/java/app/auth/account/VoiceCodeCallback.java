/*
 * Retrofit callback for the voice-call code request made from VerifySmsFragment. Both paths clear
 * fragment.callResultCall, then skip UI work if the activity is gone, finishing or the fragment is
 * detached. bizCode 10000 with a complete access token, refresh token and user ID logs in,
 * finishes the activity and sends the same registration analytics as the SMS flow. bizCode 11801
 * for a non-email user opens a non-cancelable dialog offering to try again. Every other outcome
 * falls through to onFailure, which clears the typed code and shows a no-connectivity toast.
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.account.AccountHelper;
import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.EventTracker;
import app.util2.AnalyticsTracker;

public class VoiceCodeCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;

    public VoiceCodeCallback(VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // The field is cleared before the activity check, so it is reset on every completion even
        // when no UI work follows.
        fragment.callResultCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }
        fragment.smsInputView.clearInput();
        AppUtils.showToastRes(R.string.no_connectivity);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        fragment.callResultCall = null;
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }

        if (response.isSuccessful()) {
            BaseResponse<JsonObject> result = response.body();
            if (result != null) {
                switch (result.bizCode) {
                    case 10000:
                        if (result.data == null) {
                            // break rather than return: leaving the switch leads to the onFailure
                            // call at the end of onResponse.
                            break;
                        }
                        String token = AppHelper.getJsonString(result.data, "accessToken");
                        String refreshToken = AppHelper.getJsonString(result.data, "refreshToken");
                        String userId = AppHelper.getJsonString(result.data, "userId");
                        String nickname = AppHelper.getJsonString(result.data, "nickname");
                        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId)) {
                            break;
                        }
                        //注册成功
                        AnalyticsTracker.trackRegistration(false);
                        // The cast throws ClassCastException if the hosting activity is not an
                        // AuthActivity.
                        AccountHelper.getInstance().login((AuthActivity) fragment.getActivity(), fragment.mobile, token, refreshToken, userId, nickname);
                        fragment.getActivity().finish();
                        EventTracker reporter = EventTracker.getInstance();
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.put("step", "register_success");
                        event.put("device_id", NewsUtils.getDeviceId());
                        reporter.track(event);
                        FirebaseAnalytics.getInstance(AppContext.context).logEvent("Reg_5", null);
                        // This return is what keeps a successful login from reaching the trailing
                        // onFailure.
                        return;

                    case 11801:
                        // Email users get no dialog for 11801; they break out and end in
                        // onFailure.
                        if (!fragment.isEmail) {
                            // setCancelable(false) blocks the back key and
                            // setCanceledOnTouchOutside(false) blocks outside taps, so only the
                            // two buttons close this dialog.
                            Dialog dialog = new AlertDialog.Builder(activity)
                                    .setTitle(R.string.opps)
                                    .setMessage(R.string.no_call)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.try_again, new CallIntentClickListener(fragment, activity))
                                    .setNegativeButton(R.string.cancel, new DismissDialogListener(fragment))
                                    .create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                            return;
                        }
                        break;
                }
            }
        }
        // Reached for HTTP errors, a null body, incomplete tokens and unlisted codes. The null
        // throwable is fine because onFailure never reads it.
        onFailure(call, null);
    }
}
