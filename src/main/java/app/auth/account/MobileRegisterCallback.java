/*
 * Handles the reply to a registration check on the number typed into EnterMobileFragment. After
 * the lifecycle guard, it stops the next button's loading and enables the button only if the field
 * is non-empty. It then branches on bizCode: 10000 and 11601 open SetPasswordFragment. 11600
 * either shows an inline error with a log-in link or opens EnterPasswordFragment. Other codes set
 * a field error, show a frozen-account dialog, do nothing, or show a toast. HTTP, empty-body and
 * network failures show the fragment's connectivity error.
 */
package app.auth.account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.fentedex.news.auth.account.SetPasswordFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.offline.select.AppUtils;
import app.util2.ErrorMessageBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileRegisterCallback implements Callback<BaseResponse<JsonObject>> {

    public final EnterMobileFragment fragment;
    public final String mobile;

    public MobileRegisterCallback(EnterMobileFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        // Unlike FindAccountCallback, this callback clears no request reference on the fragment.
        Activity activity = this.fragment.getActivity();
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()) {
            return;
        }

        this.fragment.nextButton.setLoading(false);
        // The enabled state is recomputed from the current text rather than restored to true,
        // because the field may have changed during the request. For example, if the field was
        // cleared mid-request, the button stays disabled.
        this.fragment.nextButton.setEnabled(!TextUtils.isEmpty(this.fragment.mobileEdit.getText()));

        BaseResponse<JsonObject> body = response.body();
        if (!response.isSuccessful() || body == null) {
            // Both a non-2xx response and a 2xx response with no body are reported as a
            // connectivity error, not by code.
            this.fragment.showConnectivityError();
            return;
        }

        int code = body.bizCode;
        switch (code) {
            case 10000: // 还未注册
            // 11601 falls through to the 10000 branch, so both codes open SetPasswordFragment with
            // the number.
            case 11601: {
                Fragment nextFragment = new SetPasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mobile", this.mobile);
                nextFragment.setArguments(bundle);
                this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(android.R.id.content, nextFragment).addToBackStack(null)
                        .commitAllowingStateLoss();
                // The keyboard is hidden only after the transaction has been committed.
                AppUtils.hideSoftInput(this.fragment.mobileEdit);
                break;
            }

            case 11600: // 已注册
                // The intent extra defaults to false, so an activity started without it takes the
                // else branch and continues to password entry.
                if (this.fragment.getActivity().getIntent().getBooleanExtra("KEY_IS_SIGN_UP", false)) {
                    ErrorMessageBuilder errorBuilder = new ErrorMessageBuilder();
                    errorBuilder.appendText(this.fragment.getString(R.string.already_registered));
                    // The link's callback is a MobileNextListener on this fragment. When tapped,
                    // it clears the back stack and opens EnterPasswordFragment without animation.
                    errorBuilder.appendLink(this.fragment.getString(R.string.log_in), Color.parseColor("#1b1e25"),
                            new MobileNextListener(this.fragment));
                    this.fragment.mobileEdit.setError(errorBuilder);
                } else {
                    Fragment nextFragment = new EnterPasswordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", this.mobile);
                    nextFragment.setArguments(bundle);
                    this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                    R.anim.slide_in_left, R.anim.slide_out_right)
                            .replace(android.R.id.content, nextFragment).addToBackStack(null)
                            .commitAllowingStateLoss();
                    AppUtils.hideSoftInput(this.fragment.mobileEdit);
                    // This analytics event is logged only on the continue-to-password path, not on
                    // the sign-up error path.
                    FirebaseAnalytics.getInstance(AppContext.AppContext).logEvent("Reg_2_4", null);
                }
                break;

            case 11000:
            case 11001:
                // mobileErrorRes is a string resource id held by the fragment, shared by codes
                // 11000 and 11001.
                this.fragment.mobileEdit.setError(this.fragment.getString(this.fragment.mobileErrorRes));
                break;

            case 11602: {
                Dialog dialog = new AlertDialog.Builder(this.fragment.getContext())
                        .setTitle(R.string.account_frozen)
                        .setMessage(body.message)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            }

            // 11703 leaves the screen as it is; only the button state set above changes.
            case 11703:
                break;

            default:
                AppUtils.showToast(body.message);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = this.fragment.getActivity();
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()) {
            return;
        }

        this.fragment.nextButton.setLoading(false);
        // As in onResponse, the button is re-enabled based on the current text before the error is
        // shown.
        this.fragment.nextButton.setEnabled(!TextUtils.isEmpty(this.fragment.mobileEdit.getText()));

        this.fragment.showConnectivityError();
    }
}
