/*
 * Retrofit callback for verifying an SMS code in the password-reset flow. It applies the same
 * attached/finishing check and progress-dialog dismissal as the registration variant. Code 10000
 * replaces the verification screen with ResetPasswordFragment, carrying the mobile number and the
 * returned token. Codes 11700/11702 and 11701 show wrong-code or expired-code errors and clear the
 * input, and 11810 shows a token-expired dialog that goes back on dismiss. Other codes toast the
 * message, while missing data, empty or non-2xx bodies and transport failures show the error
 * dialog.
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.offline.select.AppUtils;
import app.chat.helper.AppHelper;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.ResetPasswordFragment;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.fentedex.news.base.NewsBaseFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifySmsResponseCallback implements Callback<BaseResponse<JsonObject>> {

    public final VerifySmsFragment verifySmsFragment;

    public VerifySmsResponseCallback(VerifySmsFragment verifySmsFragment) {
        this.verifySmsFragment = verifySmsFragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = this.verifySmsFragment.getActivity();
        if (activity != null && !activity.isFinishing() && !this.verifySmsFragment.isDetached()) {
            this.verifySmsFragment.progressDialog.dismiss();
            BaseResponse<JsonObject> resp = (BaseResponse) response.body();
            if (!response.isSuccessful() || resp == null) {
                this.verifySmsFragment.showErrorDialog(null, null);
                return;
            }
            switch (resp.bizCode) {
                case 10000:
                    if (resp.data != null) {
                        String token = AppHelper.getJsonString((JsonObject) resp.data, "token");
                        String mobile = this.verifySmsFragment.mobile;
                        Fragment fragment = new ResetPasswordFragment();
                        Bundle bundle = new Bundle();
                        // The keys "mobile" and "token" must match what ResetPasswordFragment
                        // reads; the mobile comes from this fragment, and the token comes from the
                        // response.
                        bundle.putString("mobile", mobile);
                        bundle.putString("token", token);
                        fragment.setArguments(bundle);
                        // The static skipAnimation flag is true only during the synchronous pop
                        // and is reset before the next transaction is built, so it affects only
                        // the fragments popped here.
                        NewsBaseFragment.skipAnimation = true;
                        // Pops the top back-stack entry synchronously before pushing the reset
                        // screen, so the new entry takes its place rather than stacking on top of
                        // it.
                        this.verifySmsFragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
                        NewsBaseFragment.skipAnimation = false;
                        this.verifySmsFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                                .replace(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
                        return;
                    } else {
                        // Unlike the registration callback, a success code without data here shows
                        // the error dialog.
                        this.verifySmsFragment.showErrorDialog(null, null);
                        return;
                    }
                case 11700:
                case 11702:
                    // Both codes share the code_wrong message; the listener clears the entered
                    // digits for a retry.
                    verifySmsFragment.showErrorDialog(verifySmsFragment.getString(R.string.code_wrong), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VerifySmsResponseCallback.this.verifySmsFragment.smsInputView.clearInput();
                        }
                    });
                    return;
                case 11701:
                    verifySmsFragment.showErrorDialog(verifySmsFragment.getString(R.string.code_expired), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            VerifySmsResponseCallback.this.verifySmsFragment.smsInputView.clearInput();
                        }
                    });
                    return;
                case 11810:
                    // The dismiss listener handles both the OK button and the back key, returning
                    // to the previous screen.
                    Dialog dialog = new AlertDialog.Builder(this.verifySmsFragment.getContext()).setMessage(R.string.token_expired).setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            VerifySmsResponseCallback.this.verifySmsFragment.getActivity().onBackPressed();
                        }
                    }).create();
                    // Outside touches cannot dismiss it, so leaving requires an explicit
                    // dismissal.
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
            // A transport failure gets the same handling as an empty body: the spinner closes and
            // the default error dialog is shown.
            this.verifySmsFragment.progressDialog.dismiss();
            this.verifySmsFragment.showErrorDialog(null, null);
        }
    }
}
