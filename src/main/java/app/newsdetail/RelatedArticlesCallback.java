/*
 * Retrofit callback that appends related articles to the activity's recommendItems as type-6 rows.
 * Unless the activity is finishing or the call was cancelled, every outcome calls
 * decrementPendingLoads then applyItemUpdates.
 */
package app.newsdetail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelatedArticlesCallback implements Callback<BaseResponse<List<ListArticle>>> {


    public final NewsDetailActivity activity;

    public RelatedArticlesCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call<BaseResponse<List<ListArticle>>> call, @NonNull Throwable t) {
        if (activity.isFinishing() || call.isCanceled()) {
            return;
        }
        NewsDetailActivity.decrementPendingLoads(activity);
        NewsDetailActivity.applyItemUpdates(activity);
    }

    @Override
    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
        if (activity.isFinishing() || (call != null && call.isCanceled())) {
            return;
        }
        if (response != null && response.isSuccessful()) {
            BaseResponse<List<ListArticle>> body = response.body();
            if (body != null && body.bizCode == 10000) {
                List<ListArticle> data = body.data;
                // index counts articles from 0 in response order and is written to each article's
                // indexOfRecommend, so the third article gets 2.
                int index = 0;
                for (ListArticle article : data) {
                    ListItem<ListArticle> listItem = new ListItem<>();
                    listItem.data = article;
                    article.indexOfRecommend = index;
                    listItem.type = 6;
                    // Rows are appended without clearing, so a second response adds to the earlier
                    // rows.
                    activity.recommendItems.add(listItem);
                    index++;
                }
            }
        }
        // Also reached on an HTTP failure or a bizCode other than 10000, with nothing added.
        NewsDetailActivity.decrementPendingLoads(activity);
        NewsDetailActivity.applyItemUpdates(activity);
    }
}
