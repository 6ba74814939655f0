/*
 * Receives the remote version config from Retrofit and passes it to AppUpdater.checkVersion. The
 * first element of the data array must carry a configValue string holding VersionData as JSON,
 * which Gson parses. A null body, a non-10000 bizCode, an empty array, a missing configValue or a
 * network failure shows the fetch-failed toast, but only when the updater was asked to show
 * toasts.
 */
package app.update;

import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.VersionData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.offline.select.AppUtils;

public class VersionCheckCallback implements Callback<BaseResponse<JsonArray>> {
    public final AppUpdater updater;

    public VersionCheckCallback(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
        // A non-success HTTP status falls through and shows nothing, unlike a network failure.
        if (response.isSuccessful()) {
            BaseResponse<JsonArray> body = response.body();
            if (body == null || body.bizCode != 10000 || body.data == null || body.data.size() == 0) {
                if (updater.showToast) {
                    // Cancelling the previous toast keeps repeated checks from stacking messages.
                    if (AppUpdater.latestToast != null) {
                        AppUpdater.latestToast.cancel();
                    }
                    AppUpdater.latestToast = AppUtils.showToastRes(R.string.error_fail_to_get_version);
                }
                return;
            }
            JsonObject obj = body.data.get(0).getAsJsonObject();
            if (obj.get("configValue") != null) {
                String value = obj.get("configValue").getAsString();
                // An empty configValue returns silently, without the failure toast.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    VersionData data = gson.fromJson(value, VersionData.class);
                    AppUpdater.checkVersion(updater, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (updater.showToast) {
                if (AppUpdater.latestToast != null) {
                    AppUpdater.latestToast.cancel();
                }
                AppUpdater.latestToast = AppUtils.showToastRes(R.string.error_fail_to_get_version);
            }
        }
    }

    @Override
    public void onFailure (Call < BaseResponse < JsonArray >> call, Throwable t){
        if (updater.showToast) {
            if (AppUpdater.latestToast != null) {
                AppUpdater.latestToast.cancel();
            }
            AppUpdater.latestToast = AppUtils.showToastRes(R.string.error_fail_to_get_version);
        }
    }
}
