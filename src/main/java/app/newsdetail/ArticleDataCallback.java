/*
 * Retrofit callback that passes a list of articles, or a failure, to a DataCallback. Only an HTTP
 * success with bizCode 10000 reaches onGetData.
 */
package app.newsdetail;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.feed.DataCallback;

public class ArticleDataCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final DataCallback listener;

    public final NewsDetailActivity activity;

    public ArticleDataCallback(NewsDetailActivity activity, DataCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
        // A cancelled call gets neither onGetData nor onFailure.
        if (call != null && call.isCanceled()) {
            return;
        }
        // A failed HTTP status or a bizCode other than 10000 is reported through onFailure. data
        // may be null when passed on.
        if (response != null && response.isSuccessful()) {
            BaseResponse<List<ListArticle>> body = response.body();
            if (body != null && body.bizCode == 10000) {
                List<ListArticle> data = body.data;
                listener.onGetData(data);
                return;
            }
        }
        listener.onFailure(new Exception("Unsuccessful response"));
    }


    @Override
    public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
        // Transport failures pass the Throwable straight on, without the cancellation check that
        // onResponse makes.
        listener.onFailure(t);
    }

}
