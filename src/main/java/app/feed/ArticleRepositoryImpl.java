/*
 * Loads one category's article feed from the news API, filters it and drops repeats, then caches
 * the page as JSON in the channel prefs so getCachedArticles can show it before the network
 * answers. getData builds the request from the first-load flag and Base64 interest info. It then
 * runs an Rx chain that rejects any bizCode other than 10000, converts and filters items by type,
 * and removes items already delivered. On success it appends to loadedArticles, refreshes the
 * static forYouArticles copy and calls cacheArticles. getHeadlineList and getRecommendArticleList
 * use Retrofit callbacks instead and never touch the cache.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.Base64Encoder;
import app.util.CachePrefs;
import app.util.KeyValueStore;
import app.util.PrefsStore;
import app.util2.ThreadHelper;
import app.offline.select.AppUtils;
import app.feed.item.ArticleConverter;
import listening.interest.InterestManager;

import io.reactivex.Observable;

public class ArticleRepositoryImpl implements ArticleRepository {

    /**
     * Static, so every instance shares it. Each successful for_you load clears it and adds that
     * page, so it holds only the latest page, not everything loaded since a refresh.
     */
    public static List<BaseData> forYouArticles = new ArrayList<>();

    /**
     * Created once per instance and used by getData and by subclass loaders; getHeadlineList and
     * getRecommendArticleList build their own service instead.
     */
    public ApiService api = ApiClient.createApi(ApiService.class);

    public String category;

    /**
     * Every item handed to the callback since the last refresh. Later pages are filtered against
     * it, using the items' equals, and a getData with refresh true empties it.
     */
    public List<BaseData> loadedArticles = new ArrayList<>();
    /**
     * Not read or written here; HeadlineRepositoryImpl keeps its paging cursor in this field.
     */
    public String pageCursor;
    /**
     * Static first-load flags shared by all instances. While one is true, the next getData for
     * that category sends first "1". Both are set false when that first load finishes, whether it
     * succeeded or failed.
     */
    public static boolean forYouFirstLoad = true;
    // entertainment
    public static boolean entertainmentFirstLoad = true;

    /**
     * In-memory copy of the cached list. It stays null until getCachedArticles or cacheArticles
     * fills it.
     */
    @Nullable
    public List<ListArticle> cachedArticles;

    public ArticleRepositoryImpl(String category) {
        this.category = category;
    }

    @Override
    public List<ListArticle> getCachedArticles() {
        // Once filled, even with an empty list, the prefs are not read again; only cacheArticles
        // replaces this value.
        if (this.cachedArticles != null) {
            return this.cachedArticles;
        }
        // Only "local" maps to a fixed prefs key; every other category uses its own name.
        // cacheArticles must write under the same key for the round trip to work.
        String key;
        if ("local".equals(category)) {
            key = "local_news_article_list";
        } else {
            key = category;
        }
        String json = CachePrefs.getChannelCachePrefs().getString(key, "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<ListArticle>>() {
        }.getType();
        List<ListArticle> cacheArticles = gson.fromJson(json, type);
        // Gson gives null for an empty string, so a missing cache entry becomes an empty list and
        // callers never see null.
        if (cacheArticles == null) {
            this.cachedArticles = new ArrayList<>(0);
        } else {
            this.cachedArticles = cacheArticles;
        }
        return this.cachedArticles;
    }

    @Override
    public void getData(boolean refresh, DataCallback<List<BaseData>> callback) {
        // Clearing the repeat history on refresh keeps a reloaded first page from being filtered
        // out as already seen.
        if (refresh) {
            loadedArticles.clear();
        }

        String first = "";
        // Example: the first for_you call sends first "1"; after it completes, every later call
        // sends "".
        if (("for_you".equals(category) && forYouFirstLoad) || ("entertainment".equals(category) && entertainmentFirstLoad)) {
            first = "1";
        }
        String interest = InterestManager.buildExtraInfo();
        // Empty interest info is sent as null. Otherwise the string's platform-default bytes are
        // Base64 encoded.
        if (TextUtils.isEmpty(interest)) {
            interest = null;
        } else {
            interest = Base64Encoder.encode(interest.getBytes());
        }

        api.getListArticle(category, null, first, interest)
                .doOnNext(response -> {
                    // Throwing here turns a bad bizCode into an error that skips every later step
                    // and reaches the subscriber as throwable.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(data -> Observable.fromIterable(data.data))
                .map(new ArticleConverter())
                .filter(item -> {
                    // Types 0–3 and -12 need a non-empty title and id. Type 4 needs at least three
                    // videos and type 8 at least two follows. Every other type passes. Example: a
                    // type 4 item with exactly 2 videos is dropped.
                    int type = item.getType();
                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case -12:
                            return !TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.id);
                        // video list
                        case 4:
                            return item.videos != null && item.videos.size() > 2;
                        case 8:
                            return item.follows != null && item.follows.size() >= 2;
                    }
                    return true;
                })
                .filter(item -> !loadedArticles.contains(item))
                .map(ArticleRepositoryImpl::toBaseData)
                .compose(NewsUtils::applyIoMainSchedulers)
                .toList()
                .subscribe((data, throwable) -> {
                    // The flags are cleared before the error check, so a failed first load also
                    // stops the "1" from being sent again.
                    if ("for_you".equals(category)) {
                        forYouFirstLoad = false;
                    } else if ("entertainment".equals(category)) {
                        entertainmentFirstLoad = false;
                    }
                    // load_status: -1 never loaded, 0 last load failed, 1 last load succeeded
                    if (throwable != null) {
                        NewsUtils.logEvent("news_loaded_failure");
                        if ("for_you".equals(category)) {
                            NewsUtils.logEvent("for_you_loaded", "result", "failure");
                            KeyValueStore keyValueStore = AppContext.keyValueStore;
                            if (keyValueStore != null) {
                                PrefsStore prefsStore = (PrefsStore) keyValueStore;
                                // Only when load_status is still -1 (never loaded) is the failure
                                // recorded as 0. A further failure while it is 0 logs no
                                // for_you_empty event. The background task reads the cache off the
                                // main thread and logs the event only if nothing is cached.
                                if (prefsStore.context.getSharedPreferences(prefsStore.name, prefsStore.mode).getInt("load_status", -1) == -1) {
                                    ThreadHelper.postBackground(() -> {
                                        if (getCachedArticles().size() == 0) {
                                            NewsUtils.logEvent("for_you_empty", "net", AppUtils.getNetworkTypeName());
                                        }
                                    });
                                    ((PrefsStore) AppContext.keyValueStore).putInt("load_status", 0);
                                }
                            }
                        }
                        callback.onFailure(throwable);
                        return;
                    }

                    // Reached only on success; a failed load leaves this setting as it was.
                    InterestManager.setAddExtraInterests(false);
                    int size = data.size();
                    NewsUtils.logEvent("news_loaded_success");

                    if ("for_you".equals(category)) {
                        KeyValueStore keyValueStore = AppContext.keyValueStore;
                        if (keyValueStore != null) {
                            PrefsStore prefsStore = (PrefsStore) keyValueStore;
                            // A status of 0 means the previous for_you load failed, so this
                            // success is logged as a recovery. Every successful for_you load then
                            // stores 1.
                            if (prefsStore.context.getSharedPreferences(prefsStore.name, prefsStore.mode).getInt("load_status", -1) == 0) {
                                NewsUtils.logEvent("for_you_recover");
                            }
                            ((PrefsStore) AppContext.keyValueStore).putInt("load_status", 1);
                        }
                    }
                    // Added before the callback runs, so a load-more started from inside onGetData
                    // already filters these items.
                    loadedArticles.addAll(data);
                    callback.onGetData(data);
                    if ("for_you".equals(category)) {
                        forYouArticles.clear();
                        forYouArticles.addAll(data);
                    }
                    List<ListArticle> listArticles = new ArrayList<>();
                    for (BaseData baseData : data) {
                        // Every element came through ArticleConverter and toBaseData as a
                        // ListArticle, so this cast restores the original type.
                        ListArticle video = (ListArticle) baseData;
                        listArticles.add(video);
                    }
                    // cacheArticles ignores an empty page, so a page whose items were all filtered
                    // out keeps the previous cache.
                    cacheArticles(listArticles);
                });
    }

    @Override
    public void getHeadlineList(String channel, int page, String cursor, DataCallback<HeadlineBean> callback) {
        ApiService apiService = ApiClient.createApi(ApiService.class);
        Call<BaseResponse<HeadlineBean>> headlineList = apiService.getHeadlineList(channel, page, cursor);
        headlineList.enqueue(new Callback<BaseResponse<HeadlineBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<HeadlineBean>> call, Response<BaseResponse<HeadlineBean>> response) {
                // Only a successful HTTP response with bizCode 10000 delivers data. Any
                // other response, and any failure, is reported through onFailure.
                if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    HeadlineBean data = response.body().data;
                    callback.onGetData(data);
                } else {
                    callback.onFailure(new RuntimeException("code err"));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<HeadlineBean>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getRecommendArticleList(String category, DataCallback<List<ListArticle>> callback) {
        ApiService apiService = ApiClient.createApi(ApiService.class);
        Call<BaseResponse<List<ListArticle>>> channel = apiService.getRecommendArticles(category);
        channel.enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
            @Override
            @SuppressLint("CheckResult")
            public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    List<ListArticle> data = response.body().data;
                    // A successful response with null data is reported as an empty list, not as a
                    // failure.
                    if (data == null) {
                        callback.onGetData(new ArrayList<>());
                    } else {
                        Observable.fromIterable(data)
                                .compose(NewsUtils::applyIoMainSchedulers)
                                .filter(item -> {
                                    // Keeps only articles with at least one image URL; the
                                    // remaining list goes to ListSuccessConsumer in one call.
                                    return item.imgUrls != null && item.imgUrls.size() > 0;
                                })
                                .toList()
                                .subscribe(new ListSuccessConsumer(callback));
                    }
                } else {
                    // Covers HTTP errors, a missing body and any bizCode other than 10000.
                    callback.onFailure(new RuntimeException("code err"));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    public void cacheArticles(List<ListArticle> articles) {
        // A null or empty list is ignored, so an empty page never wipes the stored cache.
        if (articles != null && !articles.isEmpty()) {
            // The memory copy changes at once, so getCachedArticles on this instance returns the
            // new list even before the background write lands in prefs.
            this.cachedArticles = articles;
            ThreadHelper.postBackground(() -> {
                Gson gson = new Gson();
                String json = gson.toJson(articles);
                // Same key rule as getCachedArticles: "local" uses the fixed key, other categories
                // their own name.
                CachePrefs.getChannelCachePrefs().edit().putString("local".equals(category) ? "local_news_article_list" : category, json).apply();
            });
        }
    }

    /**
     * Identity upcast used as an Rx map function. It declares Exception only to fit that
     * function's signature.
     */
    public static BaseData toBaseData(ListArticle article) throws Exception {
        return article;
    }
}
