/*
 * Retrofit callback that saves a fetched article to the disk cache under the given key. Only a
 * successful HTTP response whose body has bizCode 10000 and non-null data is stored. Failures are
 * ignored.
 */
package app.news.cache.keepalive;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.identity.NewsUtils;
import app.util2.ThreadHelper;

public final class ArticleCacheCallback implements Callback<BaseResponse<ListArticle>> {
    public final String cacheKey;

    public ArticleCacheCallback(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(Call<BaseResponse<ListArticle>> call, Response<BaseResponse<ListArticle>> response) {
        if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
            ListArticle listArticle = response.body().data;
            if (listArticle != null) {
                // Gson serialization and the disk write run on a background thread rather than on
                // the thread that delivers the callback.
                ThreadHelper.postBackground(() -> {
                    String json = new Gson().toJson(listArticle);
                    NewsUtils.saveToDiskCache(cacheKey, json);
                });
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<ListArticle>> call, Throwable t) {

    }
}
