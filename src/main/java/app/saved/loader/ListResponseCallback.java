package app.saved.loader;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the saved-articles list to the listener; a missing list counts as empty, any other answer
 * than bizCode 10000 as a failure.
 */
public class ListResponseCallback implements Callback<BaseResponse<List<ListArticle>>> {
    public final SavedArticleRepository repository;
    public final ResponseListener listener;

    public ListResponseCallback(SavedArticleRepository repository, ResponseListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
        repository.call = null;
        BaseResponse<List<ListArticle>> body = response.body();
        if (response.isSuccessful() && body != null && body.bizCode == 10000) {
            listener.onSuccess(body.data != null ? body.data : new ArrayList<ListArticle>());
        } else {
            listener.onFailure();
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {
        repository.call = null;
        // A cancelled request is not reported.
        if (!call.isCanceled()) {
            listener.onFailure();
        }
    }
}
