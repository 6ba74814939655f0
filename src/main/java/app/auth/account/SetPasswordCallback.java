/*
 * Retrofit callback for the set-password step of mobile registration. After confirming the
 * fragment is still attached to a live activity, it clears the next button's loading state and
 * re-enables it only if a password is typed. It then branches on the business code. Code 10000
 * moves to SMS verification with token, remaining-message count, openCall flag and SMS target;
 * 11610 logs the user in and records analytics. Code 11703 pushes a SendSmsFragment, and 11705
 * moves to SMS verification with the server message and no token. Other codes toast the message,
 * and failures show the network-error dialog.
 */
package app.auth.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.context.AppContext;
import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util2.AnalyticsTracker;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.SendSmsFragment;
import com.fentedex.news.auth.account.SetPasswordFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.AnalyticsParams;
import app.analytics.sdk.event.EventTracker;

public class SetPasswordCallback implements Callback<BaseResponse<JsonObject>> {

    public final String mobile;
    public final SetPasswordFragment setPasswordFragment;

    public SetPasswordCallback(SetPasswordFragment setPasswordFragment, String mobile) {
        this.setPasswordFragment = setPasswordFragment;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = this.setPasswordFragment.getActivity();
        // Late results arriving after the screen is gone are ignored, since the views below may no
        // longer exist.
        if (activity != null && !activity.isFinishing() && !this.setPasswordFragment.isDetached()) {
            this.setPasswordFragment.nextButton.setLoading(false);
            // The enabled state mirrors the password field, so an empty field leaves the button
            // disabled even though the request has ended.
            setPasswordFragment.nextButton.setEnabled(!TextUtils.isEmpty(setPasswordFragment.passwordEdit.getText()));
            BaseResponse<JsonObject> resp = (BaseResponse) response.body();
            if (!response.isSuccessful() || resp == null) {
                this.setPasswordFragment.showNetworkErrorDialog();
                return;
            }
            switch (resp.bizCode) {
                case 10000:
                    if (resp.data != null) {
                        // "openCall" counts only when it is a primitive readable as a boolean
                        JsonElement openCallElement = ((JsonObject) resp.data).get("openCall");
                        boolean openCall;
                        if (openCallElement != null && openCallElement.isJsonPrimitive()) {
                            try {
                                // Gson reads a boolean primitive directly and parses any other
                                // primitive as text, so the string "true" gives true while the
                                // number 1 gives false.
                                openCall = openCallElement.getAsBoolean();
                            } catch (Exception e) {
                                openCall = false;
                            }
                        } else {
                            openCall = false;
                        }
                        // remainMsgNum falls back to -1 when absent, and the error-message
                        // argument is null here, unlike code 11705 which passes resp.message.
                        SetPasswordFragment.goToVerifySms(this.setPasswordFragment, this.mobile, AppHelper.getJsonString((JsonObject) resp.data, "token"), AppHelper.getJsonInt((JsonObject) resp.data, "remainMsgNum", -1), null, openCall, AppHelper.getJsonString((JsonObject) resp.data, "smsNumber"), AppHelper.getJsonString((JsonObject) resp.data, "msgContent"));
                        return;
                    }
                    return;
                case 11610:
                    if (resp.data != null) {
                        String accessToken = AppHelper.getJsonString((JsonObject) resp.data, "accessToken");
                        String refreshToken = AppHelper.getJsonString((JsonObject) resp.data, "refreshToken");
                        String userId = AppHelper.getJsonString((JsonObject) resp.data, "userId");
                        String nick = AppHelper.getJsonString((JsonObject) resp.data, "nickname");
                        // Same requirement as in the other login paths: access token, refresh
                        // token and user id must all be non-empty, while the nickname is optional.
                        if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId))) {
                            // Passes false, whereas the SMS-verified registration path in
                            // VerifySmsRegisterCallback passes true.
                            AnalyticsTracker.trackRegistration(false);
                            AccountHelper.getInstance().login((AuthActivity) this.setPasswordFragment.getActivity(), this.mobile, accessToken, refreshToken, userId, nick);
                            // The activity is finished before the analytics calls; those use the
                            // EventTracker singleton and AppContext.AppContext, not the finishing
                            // activity.
                            this.setPasswordFragment.getActivity().finish();
                            EventTracker tracker = EventTracker.getInstance();
                            // The event is built through its AnalyticsParams type for put() and
                            // cast back to AnalyticsEvent for track().
                            AnalyticsParams analyticsParams = new AnalyticsEvent();
                            analyticsParams.put("step", "register_success");
                            analyticsParams.put("device_id", NewsUtils.getDeviceId());
                            tracker.track((AnalyticsEvent) analyticsParams);
                            FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent("Reg_5_2", null);
                            return;
                        }
                    }
                    // Reached when data is null or a required token or id is empty.
                    this.setPasswordFragment.showNetworkErrorDialog();
                    return;
                case 11703:
                    if (resp.data != null) {
                        String token = AppHelper.getJsonString((JsonObject) resp.data, "token");
                        String targetNumber = AppHelper.getJsonString((JsonObject) resp.data, "smsNumber");
                        String message = AppHelper.getJsonString((JsonObject) resp.data, "msgContent");
                        Fragment fragment = new SendSmsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", this.mobile);
                        bundle.putString("token", token);
                        bundle.putString("targetNumber", targetNumber);
                        bundle.putString("message", message);
                        // These bundle keys must match what SendSmsFragment reads;
                        // SendSmsClickListener looks up "targetNumber" and "message" by these
                        // exact names.
                        fragment.setArguments(bundle);
                        // The replace covers the whole content view and is added to the back
                        // stack, so Back returns to the password screen. commitAllowingStateLoss
                        // avoids an IllegalStateException if the activity has already saved its
                        // state.
                        this.setPasswordFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                                .replace(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
                        return;
                    }
                    return;
                case 11705:
                    if (resp.data != null) {
                        String targetSmsNumber = AppHelper.getJsonString((JsonObject) resp.data, "smsNumber");
                        String message = AppHelper.getJsonString((JsonObject) resp.data, "msgContent");
                        // With data present, the SMS target and text come from the response, while
                        // the token is null and the count is -1.
                        SetPasswordFragment.goToVerifySms(this.setPasswordFragment, this.mobile, null, -1, resp.message, false, targetSmsNumber, message);
                        return;
                    }
                    // Without data, the same navigation happens with a null SMS target and text.
                    SetPasswordFragment.goToVerifySms(this.setPasswordFragment, this.mobile, null, -1, resp.message, false, null, null);
                    return;
                default:
                    AppUtils.showToast(resp.message);
                    return;
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = this.setPasswordFragment.getActivity();
        if (activity != null && !activity.isFinishing() && !this.setPasswordFragment.isDetached()) {
            this.setPasswordFragment.nextButton.setLoading(false);
            // Restores the button exactly as onResponse does before the error dialog appears.
            this.setPasswordFragment.nextButton.setEnabled(!TextUtils.isEmpty(this.setPasswordFragment.passwordEdit.getText()));
            this.setPasswordFragment.showNetworkErrorDialog();
        }
    }
}
