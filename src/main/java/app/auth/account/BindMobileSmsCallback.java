/*
 * Handles the reply to the SMS-code request that BindMobileCallback sends while a mobile number is
 * being bound. Depending on the business code, it moves AddMobileNumberFragment on to SMS
 * verification, to a screen for sending an SMS manually, or to a frozen-account dialog. For code
 * 11610 it instead logs the user in at once with the tokens in the reply and closes the activity.
 * A failed transport, an unsuccessful response or incomplete login data fall back to the
 * fragment's generic error message.
 */
package app.auth.account;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.sdk.event.AnalyticsEvent;
import app.analytics.sdk.event.EventTracker;
import app.offline.select.AppUtils;
import app.util2.AnalyticsTracker;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.google.gson.JsonObject;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.chat.helper.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindMobileSmsCallback implements Callback<BaseResponse<JsonObject>> {

    public final AddMobileNumberFragment fragment;
    public final String phoneNumber;

    public BindMobileSmsCallback(AddMobileNumberFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        // All UI work is skipped once the fragment is detached or its activity is missing or
        // finishing.
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }

        AddMobileNumberFragment.showErrorMessage(fragment, null);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) {
            return;
        }

        BaseResponse<JsonObject> body = response.body();
        if (!response.isSuccessful() || body == null) {
            AddMobileNumberFragment.showErrorMessage(fragment, null);
            return;
        }

        switch (body.bizCode) {
            case 10000:
                // The reply's token and remainMsgNum go to the verify screen; remainMsgNum falls
                // back to -1, the default passed to getJsonInt.
                AddMobileNumberFragment.openVerifySmsFragment(fragment, phoneNumber,
                        AppHelper.getJsonString(body.data, "token"),
                        AppHelper.getJsonInt(body.data, "remainMsgNum", -1),
                        body.message);
                break;

            // 11610 carries a ready session, which is used only when accessToken, refreshToken and
            // userId are all non-empty; nickname may be empty.
            case 11610:
                JsonObject json = body.data;
                if (json != null) {
                    String accessToken = AppHelper.getJsonString(body.data, "accessToken"),
                            refreshToken = AppHelper.getJsonString(body.data, "refreshToken"),
                            userId = AppHelper.getJsonString(body.data, "userId"),
                            nickname = AppHelper.getJsonString(body.data, "nickname");

                    if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)
                            && !TextUtils.isEmpty(userId)) {
                        AnalyticsTracker.trackRegistration(false);
                        // The host activity is cast to AuthActivity, so this path requires the
                        // fragment to be hosted there.
                        AccountHelper.getInstance().login(
                                (AuthActivity) fragment.getActivity(),
                                phoneNumber, accessToken, refreshToken, userId, nickname);

                        fragment.getActivity().finish();
                        EventTracker.getInstance().track(new AnalyticsEvent().put("step", "register_success")
                                .put("device_id", NewsUtils.getDeviceId()));
                        // Leaving the switch here skips the error fallback used for missing or
                        // incomplete session data.
                        break;
                    }
                }
                AddMobileNumberFragment.showErrorMessage(fragment, null);
                break;

            // 11705 still opens the verify screen, but with no token and a count of -1, and shows
            // the server's message.
            case 11705:
                AddMobileNumberFragment.openVerifySmsFragment(fragment, phoneNumber, null, -1,
                        body.message);
                break;

            case 11703:
                // 11703 switches to the manual-send flow, passing the token, smsNumber and
                // msgContent from the reply.
                AddMobileNumberFragment.openSendSmsFragment(fragment, phoneNumber,
                        AppHelper.getJsonString(body.data, "token"),
                        AppHelper.getJsonString(body.data, "smsNumber"),
                        AppHelper.getJsonString(body.data, "msgContent"));
                break;

            case 11602:
                AddMobileNumberFragment.showAccountFrozenDialog(fragment, body.message);
                break;

            default:
                AppUtils.showToast(body.message);
        }
    }
}
