package app.news.core.search.support;

import androidx.annotation.NonNull;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.search.net.SearchApiService;

import java.util.Collections;
import java.util.List;

import app.feed.ArticleRepository;
import app.feed.DataCallback;
import app.feed.item.ArticleConverter;
import app.identity.NewsUtils;
import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import net.jalvovia.ApiClient;
import u.a.b.a0.mapper.ArticleCast;

/**
 * Pages of search results for one query: type 0 searches posts, type 1 news. Pages are numbered
 * from 1; a refresh starts again at page 1 and a non-empty page moves on to the next one.
 */
public class SearchResultModel implements ArticleRepository {
    public final String query;
    public final int newsListType;
    public int page = 1;

    public SearchResultModel(String query, int newsListType) {
        this.query = query;
        this.newsListType = newsListType;
    }

    @NonNull
    @Override
    public List<ListArticle> getCachedArticles() {
        return Collections.emptyList();
    }

    @Override
    public void getHeadlineList(String loadType, int size, String channelId, DataCallback<HeadlineBean> callback) {
    }

    @Override
    public void getData(boolean isRefresh, final DataCallback<List<BaseData>> callback) {
        if (isRefresh) {
            page = 1;
        }
        SearchApiService service = ApiClient.create(SearchApiService.class);
        (newsListType == 1 ? service.news(query, page) : service.posts(query, page))
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(response -> response.data == null ? Observable.<ListArticle>empty() : Observable.fromIterable(response.data))
                .map(new ArticleConverter())
                .map(ArticleCast.instance)
                .toList()
                .subscribe(new SingleObserver<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<Object> list) {
                        if (!list.isEmpty()) {
                            page++;
                        }
                        callback.onGetData((List<BaseData>) (List) list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }
                });
    }

    @Override
    public void getRecommendArticleList(String articleId, DataCallback<List<ListArticle>> callback) {
    }
}
