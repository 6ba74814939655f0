package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;

import net.jalvovia.ApiClient;

import retrofit2.Response;

/**
 * Looks up the playable URL of a video by its id through the video detail request. The result is
 * null when the request fails, the task is cancelled, or the detail carries no URL.
 */
public class AsyncLoadTask extends AsyncTask<String, Void, String> {

    public final Context context;
    /**
     * Set while the task runs on behalf of the shared player; caching lets the result be kept for
     * the next play of the same id.
     */
    public boolean caching;
    public boolean active;

    public AsyncLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public String doInBackground(String... ids) {
        if (ids == null || ids.length == 0 || TextUtils.isEmpty(ids[0])) {
            return null;
        }
        try {
            Response<BaseResponse<ListVideo>> response = ApiClient.createApi(ApiService.class)
                    .getVideoDetail(ids[0]).execute();
            BaseResponse<ListVideo> body = response.body();
            if (isCancelled() || !response.isSuccessful() || body == null || body.bizCode != 10000 || body.data == null) {
                return null;
            }
            return body.data.videoUrl;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(String url) {
        active = false;
    }

    @Override
    public void onCancelled(String url) {
        active = false;
    }
}
