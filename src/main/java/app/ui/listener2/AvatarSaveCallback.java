/*
 * Retrofit callback for a request whose body is a BaseResponse of String. Every outcome first
 * stops the save button's loading state. A transport or HTTP failure shows an error dialog, and a
 * business code other than 10000 shows a toast. On success it stores the activity's avatarUrl on
 * the cached account, sets RESULT_OK, shows a toast and finishes the activity.
 */
package app.ui.listener2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.user.ChangeAvatarActivity;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.account.AccountHelper;
import app.context.AppContext;
import app.dialog.CustomToast;
import app.offline.select.AppUtils;

/**
 * Shows the result of saving the chosen avatar.
 */
public class AvatarSaveCallback implements Callback<BaseResponse<String>> {

    public final ChangeAvatarActivity activity;

    public AvatarSaveCallback(ChangeAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<String>> call,
                           Response<BaseResponse<String>> rsp) {
        activity.saveButton.setLoading(false);
        // Retrofit gives a null body for non-2xx responses, so either check leads to the same
        // error dialog.
        BaseResponse<String> resp = rsp.body();
        if (!rsp.isSuccessful() || resp == null) {
            activity.showErrorDialog(
                    activity.getString(R.string.avatar_failed));
            return;
        }
        // Only 10000 counts as success. The server message is preferred for the toast, and the
        // generic failure text is used when that message is null or empty.
        if (resp.bizCode != 10000) {
            if (!TextUtils.isEmpty(resp.message)) {
                AppUtils.showToast(resp.message);
            } else {
                AppUtils.showToast(
                        activity.getString(
                                R.string.avatar_failed));
            }
            return;
        }
        // The saved link becomes the account's avatar, which the caller shows on RESULT_OK.
        if (AccountHelper.getInstance().accountInfo != null) {
            AccountHelper.getInstance().accountInfo.avatar = activity.avatarUrl;
        }
        activity.setResult(Activity.RESULT_OK);
        CustomToast.makeText(AppContext.context,
                activity.getString(
                        R.string.avatar_saved),
                Toast.LENGTH_SHORT
        ).show();
        // setResult is called before finish so that the caller receives RESULT_OK.
        activity.finish();
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        activity.saveButton.setLoading(false);
        activity.showErrorDialog(
                activity.getString(R.string.avatar_failed));
    }
}
