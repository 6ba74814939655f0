/*
 * Retrofit callback that turns the upload response into a call on AvatarCropActivity. Business
 * code 10000 leads to onAvatarSaved with the stored avatarUrl, and every other outcome leads to
 * showUploadError with a message. Both callbacks return early when the activity is finishing or
 * the call was cancelled, so a closing screen is never updated.
 */
package app.ui.listener2;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.user.AvatarCropActivity;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the avatar upload response for AvatarCropActivity.
 */
public class AvatarUploadCallback implements Callback<BaseResponse<String>> {

    public final AvatarCropActivity activity;

    /**
     * This URL is passed to onAvatarSaved on success; the string in the response data is not used.
     */
    public final String avatarUrl;

    public AvatarUploadCallback(AvatarCropActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onResponse(Call<BaseResponse<String>> call,
                           Response<BaseResponse<String>> rsp) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        BaseResponse<String> resp = rsp.body();
        // A non-2xx response or a missing body is treated as a generic failure.
        if (!rsp.isSuccessful() || resp == null) {
            AvatarCropActivity.showUploadError(activity,
                    activity.getString(R.string.avatar_failed));
            return;
        }
        // 12201 gets the fixed under-review text. Any other code except 10000 shows the server
        // message, or the generic failure text when that message is null or empty.
        switch (resp.bizCode) {
            case 10000:
                AvatarCropActivity.onAvatarSaved(activity, avatarUrl);
                break;
            case 12201:
                AvatarCropActivity.showUploadError(activity,
                        activity.getString(R.string.under_review));
                break;
            default:
                if (!TextUtils.isEmpty(resp.message)) {
                    AvatarCropActivity.showUploadError(activity, resp.message);
                } else {
                    AvatarCropActivity.showUploadError(activity,
                            activity.getString(R.string.avatar_failed));
                }
                break;
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        AvatarCropActivity.showUploadError(activity,
                activity.getString(R.string.avatar_failed));
    }
}
