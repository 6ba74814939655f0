/*
 * Handles the server reply to a find-account request started from FindAccountFragment for a given
 * account string. It clears the fragment's codeRequest, ignores the reply if the fragment is gone,
 * and stops the submit button's loading. It then branches on bizCode: it opens SMS verification,
 * moves to SendSmsFragment, sets an error on the account field, shows a frozen-account dialog, or
 * shows a toast. Network failures, HTTP errors and empty bodies show the fragment's error dialog.
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.FindAccountFragment;
import com.fentedex.news.auth.account.SendSmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;
import app.offline.select.AppUtils;
import app.support.StringConcat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindAccountCallback implements Callback<BaseResponse<JsonObject>> {

    public final FindAccountFragment fragment;
    public final String mobile;

    public FindAccountCallback(FindAccountFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        // This is cleared before the lifecycle check, so the reference is released even when the
        // reply is then discarded.
        this.fragment.codeRequest = null;

        Activity activity = this.fragment.getActivity();
        // The fragment may have left its activity while the call was in flight. Touching its views
        // or calling getString then would throw, so the reply is ignored.
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()) {
            return;
        }

        this.fragment.submitButton.setLoading(false);

        BaseResponse<JsonObject> body = response.body();
        // HTTP errors and a successful response with an empty body both go to the generic error
        // dialog. bizCode is read only from a parsed body.
        if (!response.isSuccessful() || body == null) {
            FindAccountFragment.showErrorDialog(this.fragment, null);
            return;
        }

        int code = body.bizCode;
        switch (code) {
            case 10000: // 成功
                String token = AppHelper.getJsonString(body.data, "token");
                // remainMsgNum falls back to -1 when it is missing. The 11705 branch also passes
                // -1, together with a null token and the server message.
                int msgCount = AppHelper.getJsonInt(body.data, "remainMsgNum", -1);
                FindAccountFragment.openVerifySms(this.fragment, this.mobile, token, msgCount, null);
                break;

            case 11703: {
                String smsToken = AppHelper.getJsonString(body.data, "token");
                String smsNumber = AppHelper.getJsonString(body.data, "smsNumber");
                String msgContent = AppHelper.getJsonString(body.data, "msgContent");
                Fragment nextFragment = new SendSmsFragment();
                // SendSmsFragment receives the account under "mobile", plus the token, target
                // number and message text from the response, with isResetPassword set to true.
                Bundle bundle = StringConcat.bundleOf("mobile", this.mobile, "token", smsToken);
                bundle.putString("targetNumber", smsNumber);
                bundle.putString("message", msgContent);
                bundle.putBoolean("isResetPassword", true);
                nextFragment.setArguments(bundle);
                // The transaction is added to the back stack with slide animations, so Back
                // returns to FindAccountFragment.
                this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(android.R.id.content, nextFragment).addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            }

            case 11705:
                FindAccountFragment.openVerifySms(this.fragment, this.mobile, null, -1, body.message);
                break;

            case 11000: // 手机号不对
                // isEmail picks the email or mobile wording for the same server code.
                this.fragment.accountInput.setError(this.fragment.getString(this.fragment.isEmail ? R.string.email_error : R.string.mobile_error));
                break;

            case 11601: // 手机号不在数据里头
                this.fragment.accountInput.setError(this.fragment.getString(this.fragment.isEmail ? R.string.email_not_registered : R.string.not_registered));
                break;

            case 11602: { // 账户冻结
                // With setCanceledOnTouchOutside(false), a tap outside the dialog does not close
                // it; the OK button does.
                Dialog dialog = new AlertDialog.Builder(this.fragment.getContext())
                        .setTitle(R.string.account_frozen)
                        .setMessage(body.message)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            }

            default:
                // Any other bizCode shows the server's message text as a toast.
                AppUtils.showToast(body.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        // The reference is cleared before the lifecycle check for the same reason as in
        // onResponse.
        this.fragment.codeRequest = null;

        Activity activity = this.fragment.getActivity();
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()) {
            return;
        }

        this.fragment.submitButton.setLoading(false);
        FindAccountFragment.showErrorDialog(this.fragment, null);
    }
}
