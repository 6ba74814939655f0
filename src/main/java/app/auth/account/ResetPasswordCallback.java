/*
 * Retrofit callback for the password-reset request. It first checks that the fragment is still
 * attached to a live activity and stops the reset button's loading state. It then branches on the
 * response's business code. Code 10000 logs the user in with the returned tokens and closes the
 * activity. Code 11810 shows a token-expired dialog that navigates back when dismissed, and any
 * other code toasts the server message. Transport failures and empty or non-2xx bodies show the
 * fragment's network-error dialog.
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountHelper;
import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.ResetPasswordFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordCallback implements Callback<BaseResponse<JsonObject>> {

    public final ResetPasswordFragment resetPasswordFragment;

    public ResetPasswordCallback(ResetPasswordFragment resetPasswordFragment) {
        this.resetPasswordFragment = resetPasswordFragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = this.resetPasswordFragment.getActivity();
        // Retrofit may deliver the result after the user has left the screen; touching the views
        // of a finishing or detached fragment would fail, so such late results are dropped with no
        // UI change.
        if (activity != null && !activity.isFinishing() && !this.resetPasswordFragment.isDetached()) {
            this.resetPasswordFragment.resetButton.setLoading(false);
            // body() is null for non-2xx responses, and the next check treats that the same as a
            // network error.
            BaseResponse<JsonObject> resp = (BaseResponse) response.body();
            if (!response.isSuccessful() || resp == null) {
                this.resetPasswordFragment.showNetworkErrorDialog();
                return;
            }
            switch (resp.bizCode) {
                case 10000:
                    if (resp.data != null) {
                        String accessToken = AppHelper.getJsonString((JsonObject) resp.data, "accessToken");
                        String refreshToken = AppHelper.getJsonString((JsonObject) resp.data, "refreshToken");
                        String userId = AppHelper.getJsonString((JsonObject) resp.data, "userId");
                        String nick = AppHelper.getJsonString((JsonObject) resp.data, "nickname");
                        // Login proceeds only when access token, refresh token and user id are all
                        // non-empty; the nickname may be empty. Example: data
                        // {"accessToken":"a","refreshToken":"","userId":"7"} fails this test and
                        // falls through to the network-error dialog.
                        if (!(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(userId))) {
                            // The host activity is cast to AuthActivity, so this callback requires
                            // the fragment to live there; the mobile number comes from the
                            // fragment, not from the response.
                            AccountHelper.getInstance().login((AuthActivity) this.resetPasswordFragment.getActivity(), this.resetPasswordFragment.mobileNumber, accessToken, refreshToken, userId, nick);
                            AppUtils.showToast(this.resetPasswordFragment.getContext().getString(R.string.reset_password_done));
                            this.resetPasswordFragment.getActivity().finish();
                            return;
                        }
                    }
                    // Reached when data is null or one of the three required fields is empty.
                    this.resetPasswordFragment.showNetworkErrorDialog();
                    return;
                case 11810:
                    // The OK button has no listener of its own; the dismiss listener runs for the
                    // button and for the back key alike, so both return to the previous screen.
                    Dialog dialog = new AlertDialog.Builder(this.resetPasswordFragment.getContext()).setMessage(R.string.token_expired).setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ResetPasswordCallback.this.resetPasswordFragment.getActivity().onBackPressed();
                        }
                    }).create();
                    // Outside touches cannot dismiss it, so the user must acknowledge the message
                    // before leaving.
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
        Activity activity = this.resetPasswordFragment.getActivity();
        if (activity != null && !activity.isFinishing() && !this.resetPasswordFragment.isDetached()) {
            this.resetPasswordFragment.resetButton.setLoading(false);
            this.resetPasswordFragment.showNetworkErrorDialog();
        }
    }
}
