/*
 * Drives the listening home feed. A cached list from shared preferences is shown first. A refresh
 * then fires two requests at once, the regular list and an editor-picked top list; once both have
 * answered, their results are merged, deduplicated by article id and diffed into the adapter. A
 * two-count latch and two error flags decide whether the merge or the error path runs. Channel
 * tiles come from a remote config request made while none are loaded, and are placed at the head
 * of the list as one group. Load-more appends pages with pinned ids filtered out, and each batch
 * of regular articles written overwrites the cached copy.
 */
package com.fentedex.news.listening.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.util2.ThreadHelper;
import app.audio.callback.ShowFailedRunnable;
import app.audio.callback.ShowNoMoreInfoRunnable;
import app.audio.callback.ShowZeroRunnable;
import app.feed.ArticleListPresenter;
import app.feed.ArticleRepository;
import app.feed.ArticleRepositoryImpl;
import app.feed.DataCallback;
import app.feed.FeedView;
import app.feed.StatusView;
import listening.audio.ListeningChannel;
import listening.audio.ListeningChannelGroup;
import app.support.StringConcat;

public class ListenHomePresenter extends ArticleListPresenter<ArticleRepository> {
    public long startTimeMils = 0L;

    /**
     * True while a load-more request is outstanding, so repeated scroll triggers start at most one
     * request; it is reset on both success and failure.
     */
    public boolean isLoading;
    /**
     * Created fresh with a count of two on every refresh and used only as a counter, never
     * awaited: each of the two callbacks counts it down, and whichever sees zero runs the merge or
     * the error path.
     */
    public CountDownLatch countDownLatch;
    /**
     * 分别保存，处理下拉刷新时的错误
     */
    public boolean isNormalError;
    /**
     * Set by the top-list request; together with isNormalError it lets onError show the list when
     * either request succeeded.
     */
    public boolean isTopError;

    /**
     * Regular articles from the current refresh; cleared at its start and stripped of ids shown in
     * the top list before merging.
     */
    public List<ListArticle> normalArticleList = new ArrayList<>();
    /**
     * Top articles from the previous refresh, kept so refreshList can take them out of
     * listArticles and loadMoreList can filter their ids from later pages.
     */
    public List<ListArticle> preTopArticleList = new ArrayList<>();
    /**
     * Top articles from the current refresh, each flagged as an editor pick and placed ahead of
     * the regular ones.
     */
    public List<ListArticle> topArticleList = new ArrayList<>();

    /**
     * 记录 - 关于播客首页上面的分类
     */

    public List<ListeningChannel> channelList = new ArrayList<>();

    public ListenHomePresenter(FeedView view, String id) {
        super(view, new ArticleRepositoryImpl(id), id);
    }

    @Override
    public String getRefer() {
        return "listen_home";
    }

    @Override
    public boolean isFeedAudioList() {
        return false;
    }

    @Override
    public String getPlayListName() {
        // The player list name is the fixed prefix plus the channel id, e.g. channel "42" gives
        // "LISTEN_LIST42".
        return StringConcat.create("LISTEN_LIST").append(mChannelId).toString();
    }

    /**
     * Reads the cached articles off the main thread. Only when there are some does it replace
     * listArticles and diff them in against an empty old list, so every row is inserted; an empty
     * cache leaves the screen untouched.
     */
    @Override
    public void preLoad() {
        isFirst = true;
        ThreadHelper.postBackground(() -> {
            // 获取db缓存
            List<ListArticle> articles = getCachedArticles();
            ThreadHelper.postMain(() -> {
                if (articles.size() != 0) {
                    view.hideRetryView();
                    listArticles.clear();
                    listArticles.addAll(articles);
                    oldDatas.clear();
                    newDatas.clear();
                    newDatas.addAll(articles);
                    addCommonItem(newDatas);
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
                    result.dispatchUpdatesTo(adapter);
                }
            });
        });

    }

    /**
     * Starts both list requests and the channel config request at once; the merge waits on the
     * latch rather than on call order, so the two list callbacks may arrive in either order.
     */
    @Override
    public void refresh() {
        normalArticleList.clear();
        topArticleList.clear();
        countDownLatch = new CountDownLatch(2);
        startTimeMils = System.currentTimeMillis();

        getListenList(null, new DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> articleList) {
                isNormalError = false;
                // Counting down before the check lets the second callback to arrive see zero and
                // run the merge.
                countDownLatch.countDown();
                normalArticleList.addAll(articleList);
                if (countDownLatch.getCount() == 0) {
                    refreshList();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                countDownLatch.countDown();
                isNormalError = true;
                onError(e);
            }
        });

        getListenTopList(new DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> articleList) {
                isTopError = false;
                countDownLatch.countDown();
                topArticleList.addAll(articleList);
                if (countDownLatch.getCount() == 0) {
                    refreshList();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                countDownLatch.countDown();
                isTopError = true;
                onError(e);
            }
        });
        loadListeningChannelConfig();
    }

    /**
     * Runs on a failure of either request but acts only once both have answered. With one success
     * the merge still runs with what arrived, e.g. a failed top list and 20 regular items gives a
     * list of those 20; with two failures the error path runs. e is null when the failure came
     * from a bad response rather than an exception.
     */
    private void onError(Throwable e) {
        // 两个请求都执行完再处理
        if (countDownLatch.getCount() == 0) {
            if (!isNormalError || !isTopError) {
                // 只要有一个请求成功，就不显示错误信息，显示列表
                refreshList();
            } else {
                // 如果两个请求都是失败，就显示刷新错误
                refreshError(e);
            }
        }
    }

    /**
     * A response counts as success only when it is non-null, HTTP-successful, has a body and
     * bizCode 10000. Anything else goes through onFailure with a null throwable, so callers get
     * one failure path for transport and business errors.
     */
    private void getListenTopList(DataCallback<List<ListArticle>> callback) {
        ApiClient.createApi(ApiService.class)
                .getListenTopList(mChannelId)
                .enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
                    @Override
                    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                        isTopError = false;
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null
                                && response.body().bizCode == 10000) {
                            List<ListArticle> articleData = response.body().data;
                            // Every top article is marked as an editor pick before the list is
                            // handed on.
                            for (ListArticle article : articleData) {
                                article.isEditorPicks = true;
                            }
                            callback.onGetData(articleData);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
                        isTopError = true;
                        callback.onFailure(t);
                    }
                });
    }

    /**
     * Uses the same success rule as the top-list request; lastId is passed straight to the API.
     */
    private void getListenList(String lastId, DataCallback<List<ListArticle>> callback) {
        ApiClient.createApi(ApiService.class)
                .getListenList(mChannelId, lastId)
                .enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
                    @Override
                    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                        isNormalError = false;
                        if (response != null
                                && response.isSuccessful()
                                && response.body() != null
                                && response.body().bizCode == 10000) {
                            List<ListArticle> articleData = response.body().data;
                            callback.onGetData(articleData);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
                        isNormalError = true;
                        callback.onFailure(t);
                    }
                });
    }

    private void loadListeningChannelConfig() {
        // Channel config is fetched only while no channels are loaded, so after one successful
        // parse later refreshes skip the request.
        if (!channelList.isEmpty()) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("appId", "common");
            jsonObject1.put("namespace", "application");
            jsonObject1.put("operId", CountryManager.getCountryId());
            // 获取语言
            String language = CountryManager.getSavedLanguage();
            // Only ar, fr and sw have their own config key; any other saved language, null
            // included, falls back to en, e.g. "de" gives app_channel_listening_en.
            if (!TextUtils.equals(language, "ar")
                    && !TextUtils.equals(language, "fr")
                    && !TextUtils.equals(language, "sw")) {
                language = "en";
            }
            jsonObject1.put("configKey", "app_channel_listening_" + language);
            jsonArray.put(jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.createApi(ApiService.class).getCommonConfig(jsonArray.toString()).enqueue(new Callback<BaseResponse<JsonArray>>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<JsonArray>> call, @NonNull Response<BaseResponse<JsonArray>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<JsonArray> baseResponse = response.body();
                    // An error code, a missing body or empty data leaves the current channels as
                    // they are.
                    if (baseResponse == null || baseResponse.bizCode != 10000 || baseResponse.data == null
                            || baseResponse.data.size() == 0) {
                        return;
                    }
                    // Only the first config entry is read. Its configValue is a JSON string whose
                    // listening array holds one object per channel, each with name, displayName,
                    // iconUrl and a category1 string array.
                    JsonObject jsonObject = baseResponse.data.get(0).getAsJsonObject();
                    if (jsonObject.get("configValue") != null) {
                        String configValue = jsonObject.get("configValue").getAsString();
                        try {
                            JSONObject jsonObject2 = new JSONObject(configValue);
                            JSONArray jsonArray = jsonObject2.getJSONArray("listening");
                            // The list is cleared only after the listening array is found, so a
                            // config without it keeps the old channels; a bad entry later in the
                            // loop stops parsing and keeps the channels added before it.
                            channelList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ListeningChannel item = new ListeningChannel();
                                JSONObject channelObj = (JSONObject) jsonArray.get(i);
                                item.name = channelObj.getString("name");
                                item.displayName = channelObj.getString("displayName");
                                item.iconUrl = channelObj.getString("iconUrl");
                                ArrayList<String> categories = new ArrayList<>();
                                JSONArray categoryJson = channelObj.getJSONArray("category1");
                                for (int j = 0; j < categoryJson.length(); j++) {
                                    categories.add((String) categoryJson.get(j));
                                }
                                item.addCategories(categories);
                                channelList.add(item);
                                // A redraw is posted to the main thread once for each parsed
                                // channel.
                                ThreadHelper.postMain(() -> {
                                    notifyDataChange();
                                    view.refreshList();
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<JsonArray>> call, @NonNull Throwable t) {
            }
        });

    }

    /**
     * Reached only when both requests failed. It checks the cache in the background: with nothing
     * cached, the message depends on connectivity; with cached rows and no network, the progress
     * indicator is hidden and the shown list stays. Either way the footer is switched off on the
     * main thread.
     */
    private void refreshError(Throwable e) {
        NewsUtils.logEvent("news_loaded_failure");
        ThreadHelper.postBackground(() -> {
            // 如果没有刷新出来，再去尝试db缓存是否存在
            List<ListArticle> articles = getCachedArticles();
            ThreadHelper.postMain(() -> {
                if (articles.size() == 0) {
                    if (!AppUtils.isNetworkConnected(AppContext.context)) {
                        view.showMessage(R.string.no_network);
                    } else {
                        view.showMessage(R.string.article_wrong);
                    }
                } else if (!AppUtils.isNetworkConnected(AppContext.context)) {
                    view.hideProgress();
                }
            });
        });
        ThreadHelper.postMain(() -> view.setFooterState(false, 0));

    }

    private void refreshList() {
        // When the top request returned nothing, the previous top ids are used for dedupe instead,
        // so articles pinned last time still don't appear among the regular items.
        if (topArticleList.isEmpty()) {
            removeRepeatArticle(preTopArticleList, normalArticleList);
        } else {
            removeRepeatArticle(topArticleList, normalArticleList);
        }
        // The previous top rows are removed first, so they don't linger when the old rows are kept
        // rather than cleared.
        listArticles.removeAll(preTopArticleList);
        if (!normalArticleList.isEmpty()) {
            // Only regular articles are cached, so preLoad shows them without the top list. A copy
            // is passed because the write runs later in the background.
            dbInsert(new ArrayList<>(normalArticleList));
        }
        List<ListArticle> list = new ArrayList<>();
        list.addAll(topArticleList);
        list.addAll(normalArticleList);
        NewsUtils.logEvent("news_loaded_success");

        // newDatas still holds what the adapter shows, so it becomes the old side of the diff.
        oldDatas.clear();
        oldDatas.addAll(newDatas);
        newDatas.clear();
        // 有新的数据返回的时候再清空
        if (view.isAttached() && !list.isEmpty()) {
            listArticles.clear();
            view.setRefreshing(false);
        }
        // The old rows are cleared only when the view is attached and the refresh brought
        // something. Otherwise the merged list, possibly empty, goes in front of the old rows, and
        // an empty one changes nothing.
        listArticles.addAll(0, list);

        newDatas.addAll(listArticles);
        // Stable items, including the channel group, and common items are added to newDatas only;
        // listArticles keeps articles alone.
        addStableItem(newDatas);
        addCommonItem(newDatas);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
        if (listArticles.size() > 0) {
            view.hideRetryView();
        } else {
            view.showMessage(R.string.no_related_try_again);
        }

        // The footer gets the number of newly merged articles, e.g. 3 top plus 17 regular gives
        // 20.
        int count = list.size();
        view.setFooterState(true, count);

        result.dispatchUpdatesTo(adapter);
        view.refreshList();
        updatePlayerPlayList(getAudioArticleList(), true);
        // The current top list becomes the previous one for the next refresh and for load-more
        // filtering.
        preTopArticleList.clear();
        preTopArticleList.addAll(topArticleList);

    }

    /**
     * Removes in place from targetList every item whose id equals an id in sourceList, comparing
     * each pair; sourceList is not changed. TextUtils.equals treats two null ids as equal, so
     * items without an id match each other.
     */
    private void removeRepeatArticle(List<ListArticle> sourceList, List<ListArticle> targetList) {
        // 将已经存在列表中的删除，保证首页置顶下面都不会出现
        for (ListArticle article : sourceList) {
            java.util.Iterator<ListArticle> iterator = targetList.iterator();
            while (iterator.hasNext()) {
                ListArticle item = iterator.next();
                if (TextUtils.equals(item.id, article.id)) {
                    // 需要去掉重复内容
                    iterator.remove();
                }
            }
        }

    }

    @Override
    public void loadMore(StatusView statusView) {
        // Does nothing while a load is running or while the list is empty.
        if (!isLoading && listArticles.size() != 0) {
            isLoading = true;
            statusView.showLoading();
            getListenList(null, new DataCallback<List<ListArticle>>() {
                @Override
                public void onGetData(List<ListArticle> articleList) {
                    updatePlayerPlayList(articleList, false);
                    loadMoreList(articleList, statusView);
                }

                @Override
                public void onFailure(Throwable e) {
                    NewsUtils.logEvent("news_pull_up_failure");
                    isLoading = false;
                    // A failure from a bad response arrives with a null throwable, which is not a
                    // ConnectException, so it shows the generic failed state.
                    if (e instanceof ConnectException) {
                        ThreadHelper.postMain(() -> {
                            view.showToast(R.string.no_internet);
                            statusView.hideLoading();
                        });
                    } else {
                        ThreadHelper.postMain(new ShowFailedRunnable(statusView));
                    }
                }
            });

        }
    }

    private void loadMoreList(List<ListArticle> articleList, StatusView statusView) {
        // load more的时候，需要和置顶上面的列表比较，将相同的去掉，去掉的条目需要跟头条一样，不能展示出来
        removeRepeatArticle(preTopArticleList, articleList);
        NewsUtils.logEvent("news_pull_up_success");
        isLoading = false;
        // An empty page counts as the end only when more than ten non-pinned rows are shown. For
        // example, 25 rows with 5 pinned leaves 20 and shows no-more, while 12 rows with 5 pinned
        // leaves 7 and shows the zero state.
        if (articleList.size() == 0 && (listArticles.size() - preTopArticleList.size() > 10)) {
            // 如果没有更新就代表没有更多数据了,需要除去置顶的数量
            ThreadHelper.postMain(new ShowNoMoreInfoRunnable(statusView));
        } else if (articleList.size() == 0) {
            ThreadHelper.postMain(new ShowZeroRunnable(statusView));
        } else {
            ThreadHelper.postMain(statusView::showRetry);
            oldDatas.clear();
            oldDatas.addAll(newDatas);
            newDatas.clear();

            listArticles.addAll(articleList);

            addMoveItem(listArticles);

            newDatas.addAll(listArticles);
            addCommonItem(newDatas);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
            // The diff is computed on the calling thread; only the dispatch is posted to the main
            // thread.
            ThreadHelper.postMain(() -> result.dispatchUpdatesTo(adapter));
            // 数据插入数据库
            if (!articleList.isEmpty()) {
                // Each dbInsert overwrites the channel's cache entry, so after a load-more the
                // cache holds only this page.
                dbInsert(new ArrayList<>(articleList));
            }
        }
    }

    @Override
    public void addCommonItem(List<BaseData> list) {
        super.addCommonItem(list);
    }

    @Override
    public void addStableItem(List<BaseData> list) {
        // The channel group goes to index 0 of the given list before the base items are added;
        // midRefreshData is then removed from newDatas, the list refreshList passes in.
        if (!channelList.isEmpty()) {
            ListeningChannelGroup group = new ListeningChannelGroup();
            group.channels = channelList;
            list.add(0, group);
        }
        super.addStableItem(list);
        newDatas.remove(midRefreshData);
    }

    /**
     * Serializes the articles with Gson and stores them under the channel id in the news
     * preferences, in the background. Null or empty input writes nothing, so the last stored list
     * stays.
     */
    private void dbInsert(List<ListArticle> articles) {
        if (articles == null || articles.isEmpty()) {
            return;
        }
        ThreadHelper.postBackground(() -> {
            String json = new Gson().toJson(articles);
            android.content.SharedPreferences spf = CachePrefs.getNewsPrefs();
            spf.edit().putString(mChannelId, json).apply();
        });
    }

    /**
     * Reads the key dbInsert writes. Both callers run it on a background thread and post the
     * result to the main thread. A null result from Gson becomes an empty list, so callers can
     * test size().
     */
    private List<ListArticle> getCachedArticles() {
        android.content.SharedPreferences spf = CachePrefs.getNewsPrefs();
        String json = spf.getString(mChannelId, "");
        List<ListArticle> articles = new Gson().fromJson(json, new TypeToken<List<ListArticle>>() {
        }.getType());
        if (articles == null) {
            return new ArrayList<>();
        }
        return articles;
    }
}
