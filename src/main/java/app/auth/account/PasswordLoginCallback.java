/*
 * Handles a login reply for EnterPasswordFragment and stops the Facebook button's loading. On
 * bizCode 10000 with complete credentials, it logs in through AccountHelper and finishes the
 * activity. On 11608 with a token, it moves to AddMobileNumberFragment. On 11607, it shows the
 * Facebook error toast; any other code shows the server message. Missing fields, HTTP errors and
 * empty bodies show the fragment's error dialog.
 */
package app.auth.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.AuthActivity;
import com.fentedex.news.auth.account.AddMobileNumberFragment;
import com.fentedex.news.auth.account.EnterPasswordFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.chat.helper.AppHelper;
import app.offline.select.AppUtils;
import app.util2.AnalyticsTracker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordLoginCallback implements Callback<BaseResponse<JsonObject>> {

    public final EnterPasswordFragment fragment;

    public PasswordLoginCallback(EnterPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        Activity activity = this.fragment.getActivity();
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()) {
            return;
        }

        // Only the Facebook button's loading state is reset here.
        this.fragment.facebookButton.setLoading(false);

        BaseResponse<JsonObject> body = response.body();
        if (!response.isSuccessful() || body == null) {
            EnterPasswordFragment.showErrorDialog(this.fragment);
            return;
        }

        int code = body.bizCode;
        switch (code) {
            case 10000: // 老用户
                if (body.data != null) {
                    String loginToken = AppHelper.getJsonString(body.data, "accessToken");
                    String refreshToken = AppHelper.getJsonString(body.data, "refreshToken");
                    String phone = AppHelper.getJsonString(body.data, "phone");
                    String userId = AppHelper.getJsonString(body.data, "userId");
                    String nickname = AppHelper.getJsonString(body.data, "nickname");

                    // All four of accessToken, refreshToken, phone and userId must be non-empty,
                    // while nickname may be empty and is passed as it is. For example, a reply
                    // without phone shows the error dialog and stays on this screen.
                    if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(userId)) {
                        // This is called right before login and its return value is not used.
                        AnalyticsTracker.newEmptyParams();
                        // The cast requires the host activity to be an AuthActivity; any other
                        // host throws ClassCastException here.
                        AccountHelper.getInstance().login((AuthActivity) this.fragment.getActivity(), phone, loginToken, refreshToken, userId, nickname);
                        // finish() runs only after login has returned, so the activity closes once
                        // the credentials have been handed over.
                        this.fragment.getActivity().finish();
                    } else {
                        EnterPasswordFragment.showErrorDialog(this.fragment);
                    }
                } else {
                    EnterPasswordFragment.showErrorDialog(this.fragment);
                }
                break;

            case 11607: // fb认证失败
                AppUtils.showToast(this.fragment.getActivity().getString(R.string.facebook_error));
                break;

            case 11608: // fb账号不存在,注册
                if (body.data != null) {
                    String token = AppHelper.getJsonString(body.data, "token");
                    if (!TextUtils.isEmpty(token)) {
                        Fragment nextFragment = new AddMobileNumberFragment();
                        Bundle bundle = new Bundle();
                        // The key here is upper-case "TOKEN", unlike the lower-case "token" used
                        // for ChangePasswordFragment and SendSmsFragment.
                        bundle.putString("TOKEN", token);
                        nextFragment.setArguments(bundle);
                        this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                        R.anim.slide_in_left, R.anim.slide_out_right)
                                .replace(android.R.id.content, nextFragment).addToBackStack(null)
                                .commitAllowingStateLoss();
                    } else {
                        EnterPasswordFragment.showErrorDialog(this.fragment);
                    }
                } else {
                    EnterPasswordFragment.showErrorDialog(this.fragment);
                }
                break;

            default:
                AppUtils.showToast(body.message);
                break;
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {

    }
}
