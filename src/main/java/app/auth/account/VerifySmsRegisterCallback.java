/*
 * Retrofit callback for verifying an SMS code during registration. It drops results for a detached
 * fragment or finishing activity, then dismisses the progress dialog and branches on the business
 * code. Code 10000 logs in and records registration analytics, 11700 and 11702 show code_wrong,
 * and 11701 shows code_expired. Code 11810 shows a token-expired dialog that goes back on dismiss,
 * and other codes toast the message. A null body, a non-2xx status and a transport failure all
 * show the fragment's error dialog with null arguments.
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.context.AppContext;
import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.util2.AnalyticsTracker;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.AnalyticsParams;
import app.analytics.sdk.event.EventTracker;

public class VerifySmsRegisterCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment verifySmsFragment;

    public VerifySmsRegisterCallback(VerifySmsFragment verifySmsFragment) {
        this.verifySmsFragment = verifySmsFragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = this.verifySmsFragment.getActivity();
        if (activity != null && !activity.isFinishing() && !this.verifySmsFragment.isDetached()) {
            // Dismissed before branching, so every outcome below runs with the progress dialog
            // already closed.
            this.verifySmsFragment.progressDialog.dismiss();
            BaseResponse<JsonObject> resp = (BaseResponse) response.body();
            if (!response.isSuccessful() || resp == null) {
                this.verifySmsFragment.showErrorDialog(null, null);
                return;
            }
            switch (resp.bizCode) {
                case 10000:
                    if (resp.data != null) {
                        String accessToken = AppHelper.getJsonString((JsonObject) resp.data, "accessToken");
                        String refreshToken = AppHelper.getJsonString((JsonObject) resp.data, "refreshToken");
                        String userId = AppHelper.getJsonString((JsonObject) resp.data, "userId");
                        String nick = AppHelper.getJsonString((JsonObject) resp.data, "nickname");
                        // All three of access token, refresh token and user id must be non-empty;
                        // for example, a missing userId skips login and leaves the screen open.
                        if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId))) {
                            // Passes true, whereas SetPasswordCallback's registration path passes
                            // false.
                            AnalyticsTracker.trackRegistration(true);
                            // The mobile number is taken from the fragment's field, not from the
                            // response.
                            AccountHelper.getInstance().login((AuthActivity) this.verifySmsFragment.getActivity(), this.verifySmsFragment.mobile, accessToken, refreshToken, userId, nick);
                            this.verifySmsFragment.getActivity().finish();
                            EventTracker tracker = EventTracker.getInstance();
                            AnalyticsParams analyticsParams = new AnalyticsEvent();
                            analyticsParams.put("step", "register_success");
                            analyticsParams.put("device_id", NewsUtils.getDeviceId());
                            tracker.track((AnalyticsEvent) analyticsParams);
                            // Logs "Reg_5_1", which is distinct from the "Reg_5_2" event logged by
                            // SetPasswordCallback.
                            FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent("Reg_5_1", null);
                            return;
                        }
                        return;
                    }
                    return;
                case 11700:
                case 11702:
                    // Both codes share one message; the button listener clears the typed digits so
                    // a new code can be entered.
                    verifySmsFragment.showErrorDialog(verifySmsFragment.getString(R.string.code_wrong), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VerifySmsRegisterCallback.this.verifySmsFragment.smsInputView.clearInput();
                        }
                    });
                    return;
                case 11701:
                    // Same input clearing as for a wrong code, but with the code_expired text.
                    verifySmsFragment.showErrorDialog(verifySmsFragment.getString(R.string.code_expired), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VerifySmsRegisterCallback.this.verifySmsFragment.smsInputView.clearInput();
                        }
                    });
                    return;
                case 11810:
                    // The OK button has no listener; the dismiss listener covers both the button
                    // and the back key, returning to the previous screen.
                    Dialog dialog = new AlertDialog.Builder(this.verifySmsFragment.getContext()).setMessage(R.string.token_expired).setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            VerifySmsRegisterCallback.this.verifySmsFragment.getActivity().onBackPressed();
                        }
                    }).create();
                    // Outside touches cannot dismiss it, so onBackPressed runs only after an
                    // explicit dismissal.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return;
                default:
                    AppUtils.showToast(resp.message);
                    return;
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = this.verifySmsFragment.getActivity();
        if (activity != null && !activity.isFinishing() && !this.verifySmsFragment.isDetached()) {
            this.verifySmsFragment.progressDialog.dismiss();
            this.verifySmsFragment.showErrorDialog(null, null);
        }
    }
}
