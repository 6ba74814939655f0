/*
 * Pages through a headline category with a cursor. Each load asks for 20 headlines, converts them,
 * gives type 21 a special style, and drops items without a title or id except type 20. The last
 * item's id then becomes the next cursor and the page is cached. Unlike the parent getData, it
 * keeps no repeat filter, first-load flags or interest info.
 */
package app.feed;

import android.text.TextUtils;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import app.feed.item.ArticleConverter;

import io.reactivex.Observable;

public class HeadlineRepositoryImpl extends ArticleRepositoryImpl implements FollowMarkerModel {

    public HeadlineRepositoryImpl(String category) {
        super(category);
    }

    @Override
    public void getData(boolean refresh, DataCallback<List<BaseData>> callback) {
        // A load-more before any non-empty page has set the cursor answers at once with an empty
        // list and sends no request.
        if (!refresh && TextUtils.isEmpty(pageCursor)) {
            List<BaseData> nullData = new ArrayList<>(0);
            callback.onGetData(nullData);
            return;
        }
        // A refresh always restarts from the literal cursor "first"; a load-more continues from
        // the previous page's last id.
        String cursor = refresh ? "first" : pageCursor;

        api.getHeadlineList(category, cursor, 20)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    // Throwing turns a bad bizCode into the throwable the subscriber reports
                    // through onFailure.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(response -> Observable.fromIterable(response.data.headlines))
                .map(new ArticleConverter())
                .map(HeadlineRepositoryImpl::markHeadlineStyle)
                .filter(item -> {
                    int type = item.getType();
                    // Type 20 items pass without checks; every other type needs a non-empty title
                    // and id.
                    switch (type) {
                        case 20:
                            return true;
                        default:
                            return !TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.id);
                    }
                })
                .map(HeadlineRepositoryImpl::asBaseData)
                .toList()
                .subscribe((data, throwable) -> {

                    if (throwable != null) {
                        callback.onFailure(throwable);
                        return;
                    }
                    int size = data.size();
                    if (size > 0) {
                        // An empty page leaves the cursor unchanged, so the next load-more asks
                        // for the same cursor again.
                        pageCursor = data.get(size - 1).getId();
                    }
                    callback.onGetData(data);
                    List<ListArticle> listArticles = new ArrayList<>();
                    for (BaseData baseData : data) {
                        ListArticle video = (ListArticle) baseData;
                        listArticles.add(video);
                    }
                    // As in the parent, an empty page does not overwrite the cache, which uses the
                    // same category key.
                    cacheArticles(listArticles);
                });
    }

    public static ListArticle markHeadlineStyle(ListArticle article) throws Exception {
        // Only type 21 articles get showStyle 501; all others keep their converted style.
        if (article.getType() == 21) {
            article.showStyle = 501;
        }
        return article;
    }

    public static BaseData asBaseData(ListArticle article) throws Exception {
        return article;
    }
}
