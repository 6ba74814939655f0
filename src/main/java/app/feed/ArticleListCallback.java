package app.feed;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.RelatedNewsAdapter;
import com.fentedex.news.data.ListArticle;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback to receive {@link ListArticle} data loading response.
 */
public class ArticleListCallback implements Callback<BaseResponse<List<ListArticle>>> {
    public final DataCallback callback;

    public ArticleListCallback(RelatedNewsAdapter.RelatedNewsViewHolder2 adapter, DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
        callback.onFailure(t);
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
        // A cancelled call delivers nothing, so a dropped request cannot overwrite the presenter's
        // data.
        if (call != null && call.isCanceled()) {
            return;
        }
        // Only an HTTP success whose body has bizCode 10000 is forwarded, even when data is null.
        // Other responses are reported through onFailure.
        if (response != null && response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
            List<ListArticle> articles = response.body().data;
            callback.onGetData(articles);
        } else {
            callback.onFailure(new Exception("Request failed"));
        }
    }
}
