/*
 * Handles the server's answer to the location request. A success with data stores the location as
 * JSON and continues with fetchLocationThenLoad. Any failure stores the default location instead
 * and continues the same way, so loading goes on either way. Cancelled calls stop without further
 * work.
 */
package app.feed;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.LocationModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.CachePrefs;
import app.support.StringConcat;

public class LocationResponseCallback implements Callback<BaseResponse<LocationModel>> {
    public final LocalNewsList locationHolder;
    public final boolean fromUser;
    public final DataCallback listener;

    public LocationResponseCallback(LocalNewsList locationHolder, boolean fromUser, DataCallback
            listener) {
        this.locationHolder = locationHolder;
        this.fromUser = fromUser;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<BaseResponse<LocationModel>> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        // This value is null when no default location was ever saved.
        String defaultLocation = CachePrefs.getNewsPrefs().getString("local_default_location", null);
        StringConcat.putString("current_location", defaultLocation);
        LocalNewsList.fetchLocationThenLoad(locationHolder, fromUser, listener);
    }

    @Override
    public void onResponse(@NonNull Call<BaseResponse<LocationModel>> call, @NonNull Response<BaseResponse<LocationModel>> response) {
        if (call.isCanceled()) {
            return;
        }
        if (response.isSuccessful() && response.body() != null &&
                response.body().bizCode == 10000) {
            LocationModel locModel = response.body().data;
            if (locModel != null) {
                CachePrefs.getNewsPrefs().edit().putString("current_location", new Gson().toJson(locModel)).apply();
                LocalNewsList.fetchLocationThenLoad(locationHolder, fromUser, listener);
            } else {
                // Missing data is handled as a failure. The null throwable is fine because
                // onFailure never reads it.
                onFailure(call, null);
            }
        } else {
            onFailure(call, null);
        }
    }
}
