/*
 * Replaces the activity's recommendList with the response's articles and asks the activity to show
 * them as related news. A cancelled call, a finishing activity, an HTTP failure, a bizCode other
 * than 10000, or null or empty data leaves the list untouched. Network failures are ignored.
 */
package app.newsdetail;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleListUpdateCallback implements Callback<BaseResponse<List<ListArticle>>> {

    public final NewsDetailActivity activity;

    public ArticleListUpdateCallback(NewsDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
        if (call.isCanceled() || activity.isFinishing() || !response.isSuccessful() || response.body() == null
                || response.body().bizCode != 10000 || response.body().data == null
                || response.body().data.size() <= 0) {
            return;
        }

        // Clearing before addAll replaces the list, so a repeated response does not duplicate
        // entries.
        activity.recommendList.clear();
        activity.recommendList.addAll((Collection) response.body().data);
        activity.showRelatedNews(activity.recommendList);
    }

    @Override
    public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {

    }
}
