/*
 * Handles the result of a password change started from ChangePasswordFragment. Each path that
 * reaches the fragment first stops the reset button's spinner. Success then shows a toast and
 * closes the activity, code 11609 marks the new-password field, and anything else shows an error
 * toast.
 */
package app.auth.account;

import app.offline.select.AppUtils;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.auth.account.ChangePasswordFragment;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordCallback implements Callback<BaseResponse<String>> {

    public final ChangePasswordFragment fragment;

    public ChangePasswordCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        // A cancelled call is ignored too, as is a detached fragment or a missing or finishing
        // activity.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()
                || call.isCanceled() || fragment.isDetached()) return;
        fragment.resetButton.setLoading(false);
        // Transport failures show the fixed text "error" rather than a string resource.
        AppUtils.showToast("error");
    }

    @Override
    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()
                || call.isCanceled() || fragment.isDetached()) return;

        fragment.resetButton.setLoading(false);
        BaseResponse<String> body = response.body();
        if (!response.isSuccessful() || body == null) {
            AppUtils.showToast("error");
            fragment.resetButton.setLoading(false);
            return;
        }

        // ChangePsw.code:
        //  10000
        //  11609       - PASSWORD_EQUAL, 新旧密码不能相同

        switch (body.bizCode) {
            case 10000:
                fragment.resetButton.setLoading(false);
                // Success closes the whole host activity, not only the fragment.
                AppUtils.showToast(fragment.getActivity().getString(R.string.succeeded));
                fragment.getActivity().finish();
                break;

            case 11609:
                fragment.resetButton.setLoading(false);
                // The error goes on passwordEdit instead of a toast, and the screen stays open so
                // the user can try again.
                fragment.passwordEdit.setError(fragment.getActivity().getString(R.string.same_passwd_error));
                break;

            default:
                fragment.resetButton.setLoading(false);
                AppUtils.showToast(body.message);
        }
    }
}
