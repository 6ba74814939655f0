/*
 * Loads local news for the user's location. getData first asks the server for the location;
 * LocationResponseCallback stores it and calls fetchLocationThenLoad. That method resolves a
 * follow id and loads its articles, or fetches the local city list through LocationTokenCallback
 * when there is none. loadFollowArticles pages the articles, caches them and hands them to the
 * listener. locationListener, set through onLoaded, receives the changed flag from each follow id
 * resolution.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.network.ApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.ui.listener.BooleanCallback;
import app.feed.item.ArticleConverter;
import app.util2.LocationHelper;

import io.reactivex.Observable;

public class LocalNewsList extends ArticleRepositoryImpl implements ArticleHandler {

    /**
     * Only one location request is kept live.
     */
    public Call<BaseResponse<LocationModel>> locationCall;
    public BooleanCallback locationListener;

    public LocalNewsList(String channelId) {
        super(channelId);
    }

    public static void fetchLocationThenLoad(LocalNewsList locationHolder, boolean fromUser, DataCallback
            listener) {
        // The callback reads locationListener when it fires, so it reaches whichever listener is
        // set at that time.
        String followId = LocationHelper.resolveFollowId(changed -> {
            BooleanCallback callback = locationHolder.locationListener;
            if (callback != null) {
                callback.onResult(changed);
            }
        });
        // Without a known follow id the location has to be requested first.
        if (TextUtils.isEmpty(followId)) {
            LocationHelper.fetchLocalCityList(
                    new LocationTokenCallback(locationHolder, fromUser, listener));
        } else {
            locationHolder.loadFollowArticles(followId, fromUser, listener);
        }
    }

    @Override
    public void getData(boolean fromUser, DataCallback<List<BaseData>> listener) {
        // A cancelled call's callback sees isCanceled and returns, so a stale location response
        // never triggers a load.
        if (locationCall != null) {
            locationCall.cancel();
        }
        locationCall = ApiClient
                .create(ApiService.class)
                .getLocalInfo();
        locationCall.enqueue(new LocationResponseCallback(this, fromUser, listener));
    }

    @Override
    public void onLoaded(BooleanCallback listener) {
        locationListener = listener;
    }

    @SuppressLint("CheckResult")
    public final void loadFollowArticles(String followId, final boolean fromUser, final DataCallback<List<BaseData>> listener) {
        String lastId = LocationHelper.getLastFollowId();
        boolean idChanged = !TextUtils.equals(followId, lastId);
        // A new follow id clears the cached article list and records the new id, so another
        // place's articles are never used as the cursor.
        if (idChanged) {
            CachePrefs.getChannelCachePrefs().edit().remove("local_news_article_list").apply();
            CachePrefs.getNewsPrefs().edit().putString("local_last_follow_id", followId).apply();
        }
        List<ListArticle> localNewsList = getCachedArticles();
        // The cursor is "first" for user-initiated loads or an empty cache; otherwise it is the
        // last cached article's id. For example, cache [a, b, c] with fromUser false gives "c".
        pageCursor = "first";
        if (localNewsList != null && localNewsList.size() > 0) {
            ListArticle lastData = localNewsList.get(localNewsList.size() - 1);
            String cursorId = lastData.id;
            pageCursor = fromUser ? pageCursor : cursorId;
        }
        boolean emptyId = TextUtils.isEmpty(followId);
        api.getFollowArticle(followId, pageCursor, 20)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(it -> {
                    if (it.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(baseResponse -> Observable.fromIterable(baseResponse.data))
                .map(new ArticleConverter())
                .filter(listArticle -> {
                    // Type -9 is kept regardless; every other article needs a title and an id.
                    if (listArticle.getType() == -9) {
                        return true;
                    }
                    return !TextUtils.isEmpty(listArticle.title) && !TextUtils.isEmpty(listArticle.id);
                })
                .toList()
                .subscribe((t, e) -> {
                        if (e != null) {
                            NewsUtils.logEvent("news_loaded_failure");
                            listener.onFailure(e);
                            return;
                        }
                        int newCount = t.size();
                        if (newCount > 0) {
                            // The cursor advances to the last id of a non-empty page.
                            pageCursor = t.get(newCount - 1).id;
                        }
                        NewsUtils.logEvent("news_loaded_success");
                        // The page is cached, then copied into a BaseData list to match the
                        // listener's type.
                        cacheArticles(t);
                        List<BaseData> list = new ArrayList<>();
                        for (ListArticle article : t) {
                            list.add(article);
                        }
                        listener.onGetData(list);
                    });
    }
}
