/*
 * Handles the reply to a resend of the SMS code from VerifySmsFragment. On success it starts the
 * resend countdown at 60, shows a code-sent notice, updates the remaining-requests text and stores
 * the new token on the fragment. Codes 11703 and 11705 open the manual-send confirmation or the
 * over-limit dialog. Every other outcome, transport failure included, ends with a zero countdown.
 */
package app.auth.account;

import android.app.Activity;

import app.offline.select.AppUtils;
import app.util2.TextFormatter;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSmsCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment fragment;
    public final String mobileNumber;

    public SendSmsCallback(VerifySmsFragment fragment, String mobileNumber) {
        this.fragment = fragment;
        this.mobileNumber = mobileNumber;
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) return;
        VerifySmsFragment.showErrorDialogFor(fragment, (String) null, null);
        // A zero countdown is also what the error paths of onResponse end with.
        fragment.resendButton.startCountdown(0);
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing() || fragment.isDetached()) return;

        BaseResponse<JsonObject> body;
        if (response.isSuccessful() && (body = response.body()) != null) {

            switch (body.bizCode) {
                case 10000:
                    fragment.resendButton.button.setLoading(false);
                    fragment.resendButton.startCountdown(60);
                    fragment.showCodeSentToast();
                    int remainMsgNum = AppHelper.getJsonInt(body.data, "remainMsgNum", -1);
                    // remainMsgNum is -1 when getJsonInt falls back to its default, so the hint
                    // text changes only for a real count; for example, 2 is formatted into the
                    // you_have_d_left_to_request_another_one string.
                    if (remainMsgNum >= 0) {
                        String text = TextFormatter.getFormattedString(fragment.getContext(), R.string.you_have_d_left_to_request_another_one, remainMsgNum);
                        fragment.leftTextView.setText(text);
                    }
                    // Overwrites the fragment's token with the one from this reply.
                    fragment.token = AppHelper.getJsonString(body.data, "token");
                    return;

                case 11703:
                    VerifySmsFragment.showSendSmsConfirm(fragment, mobileNumber,
                            AppHelper.getJsonString(body.data, "token"),
                            AppHelper.getJsonString(body.data, "smsNumber"),
                            AppHelper.getJsonString(body.data, "msgContent"),
                            body.message);
                    return;

                case 11705:
                    VerifySmsFragment.showOverLimitDialogFor(fragment, activity, body.message);
                    return;

                default:
                    AppUtils.showToast(body.message);

            }

        }
        // Reached for unsuccessful responses, null bodies and unhandled codes; the success and
        // dialog cases return before it.
        fragment.resendButton.startCountdown(0);
    }
}
