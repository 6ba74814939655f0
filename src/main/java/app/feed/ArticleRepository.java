/*
 * Article data contract: cached articles are read synchronously, while headlines, feed pages and
 * recommendations arrive through DataCallback.
 */
package app.feed;

import androidx.annotation.NonNull;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;

import java.util.List;

public interface ArticleRepository {

    /**
     * Implementations must return a list, possibly empty, so callers can iterate without a null
     * check.
     */
    @NonNull
    List<ListArticle> getCachedArticles();

    void getHeadlineList(String loadType, int size, String channelId, DataCallback<HeadlineBean> callback);

    void getData(boolean more, DataCallback<List<BaseData>> callback);

    void getRecommendArticleList(String articleId, DataCallback<List<ListArticle>> callback);
}
