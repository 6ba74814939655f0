/*
 * Handles the reply to checking the old password typed into EnterOldPasswordFragment. On bizCode
 * 10000 with data, it opens ChangePasswordFragment carrying the returned token. Any other code
 * puts the server message on the password field. HTTP, empty-body, missing-data and network
 * failures show an "error" toast. Every path past the lifecycle guard stops the next button's
 * loading.
 */
package app.auth.account;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.ChangePasswordFragment;
import com.fentedex.news.auth.account.EnterOldPasswordFragment;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;
import app.offline.select.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OldPasswordCheckCallback implements Callback<BaseResponse<JsonObject>> {

    public final EnterOldPasswordFragment fragment;

    public OldPasswordCheckCallback(EnterOldPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonObject>> call, Response<BaseResponse<JsonObject>> response) {
        // Here the guard runs before checkCall is cleared, so a dropped reply leaves checkCall set
        // on the fragment.
        Activity activity = this.fragment.getActivity();
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()
                || call.isCanceled()) {
            return;
        }

        this.fragment.checkCall = null;

        BaseResponse<JsonObject> body = response.body();
        if (!response.isSuccessful() || body == null) {
            this.fragment.nextButton.setLoading(false);
            AppUtils.showToast("error");
            return;
        }

        int code = body.bizCode;
        // Every non-10000 code is handled the same way: body.message becomes the password field's
        // error.
        if (code != 10000) {
            this.fragment.passwordEdit.setError(body.message);
            this.fragment.nextButton.setLoading(false);
            return;
        }

        // A success code without data is handled like a transport error instead of passing a null
        // token on.
        if (body.data == null) {
            this.fragment.nextButton.setLoading(false);
            AppUtils.showToast("error");
            return;
        }

        this.fragment.nextButton.setLoading(false);

        // The token is the only argument given to ChangePasswordFragment.
        String token = AppHelper.getJsonString(body.data, "token");
        Fragment nextFragment = new ChangePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        nextFragment.setArguments(bundle);
        this.fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(android.R.id.content, nextFragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onFailure(Call<BaseResponse<JsonObject>> call, Throwable t) {
        Activity activity = this.fragment.getActivity();
        if (activity == null
                || activity.isFinishing()
                || this.fragment.isDetached()
                || call.isCanceled()) {
            return;
        }

        // checkCall is cleared only after the guard, matching onResponse.
        this.fragment.checkCall = null;
        this.fragment.nextButton.setLoading(false);
        AppUtils.showToast("error");
    }
}
