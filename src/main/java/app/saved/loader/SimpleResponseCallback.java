package app.saved.loader;

import com.fentedex.common.data.BaseResponse;

import app.network.ResponseListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to a request that carries no data: bizCode 10000 is success, anything else failure.
 */
public class SimpleResponseCallback implements Callback<BaseResponse> {
    public final SavedArticleRepository repository;
    public final ResponseListener listener;

    public SimpleResponseCallback(SavedArticleRepository repository, ResponseListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse body = response.body();
        if (response.isSuccessful() && body != null && body.bizCode == 10000) {
            listener.onSuccess(body);
        } else {
            listener.onFailure();
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        listener.onFailure();
    }
}
