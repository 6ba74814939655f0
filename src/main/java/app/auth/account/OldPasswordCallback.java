/*
 * Handles the reply to the code request behind EnterOldPasswordFragment's forgot button, using the
 * fragment's userAccount as the account. It clears codeCall, then drops replies for a gone
 * fragment or a cancelled call, and stops the forgot button's loading. It then branches on
 * bizCode: it opens SMS verification, moves to SendSmsFragment, shows a frozen-account dialog, or
 * shows a toast. HTTP, empty-body and network failures call showDialog(null).
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;
import com.fentedex.news.auth.account.SendSmsFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;
import app.offline.select.AppUtils;
import app.support.StringConcat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OldPasswordCallback implements Callback<BaseResponse<JsonObject>> {

    public final EnterOldPasswordFragment fragment;

    public OldPasswordCallback(EnterOldPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        // codeCall is cleared before any check, including the cancelled case, so the fragment
        // stops holding this call however it ends.
        this.fragment.codeCall = null;

        Activity activity = this.fragment.getActivity();
        // The call.isCanceled() check also drops replies to calls that were cancelled;
        // FindAccountCallback has no such check.
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()
                || call.isCanceled()) {
            return;
        }

        this.fragment.forgotButton.setLoading(false);

        BaseResponse<JsonObject> body = response.body();
        if (!response.isSuccessful() || body == null) {
            this.fragment.showDialog(null);
            return;
        }

        int code = body.bizCode;
        switch (code) {
            case 10000: // 成功
                String token = AppHelper.getJsonString(body.data, "token");
                int msgCount = AppHelper.getJsonInt(body.data, "remainMsgNum", -1);
                // This passes the account, token and remaining message count. The 11705 branch
                // below passes a null token and -1 along with the server message.
                EnterOldPasswordFragment.navigateToVerifySms(this.fragment, this.fragment.userAccount, token, msgCount, null);
                break;

            case 11705:
                EnterOldPasswordFragment.navigateToVerifySms(this.fragment, this.fragment.userAccount, null, -1, body.message);
                break;

            case 11703: {
                String smsToken = AppHelper.getJsonString(body.data, "token");
                String smsNumber = AppHelper.getJsonString(body.data, "smsNumber");
                String msgContent = AppHelper.getJsonString(body.data, "msgContent");
                Fragment nextFragment = new SendSmsFragment();
                // This builds the same arguments as FindAccountCallback's 11703 branch, including
                // isResetPassword set to true, but takes the account from the fragment.
                Bundle bundle = StringConcat.bundleOf("mobile", this.fragment.userAccount, "token", smsToken);
                bundle.putString("targetNumber", smsNumber);
                bundle.putString("message", msgContent);
                bundle.putBoolean("isResetPassword", true);
                nextFragment.setArguments(bundle);
                this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(android.R.id.content, nextFragment).addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            }

            case 11602: { // 账户冻结
                // A tap outside the dialog does not close it; the server message is the dialog
                // body.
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
                AppUtils.showToast(body.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        this.fragment.codeCall = null;

        Activity activity = this.fragment.getActivity();
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()
                || call.isCanceled()) {
            return;
        }

        this.fragment.forgotButton.setLoading(false);
        // The null argument matches the dialog shown on the HTTP-error path in onResponse.
        this.fragment.showDialog(null);
    }
}
