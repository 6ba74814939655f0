/*
 * Drives the article feed of one listening sub-channel on top of ArticleListPresenter. A refresh
 * sends a pinned (top) request and a normal list request together, skipping the top request for
 * Arabic and French. A CountDownLatch serves as a counter, so whichever response arrives last
 * either merges both lists or reports failure when every request failed. Load-more pages through
 * the normal list using lastId and drops items already pinned. Each success diffs old against new
 * items into the adapter, updates the audio playlist and caches the normal items as JSON.
 */
package com.fentedex.news.listening.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.identity.NewsUtils;
import app.audio.callback.ShowFailedRunnable;
import app.audio.callback.ShowNoMoreInfoRunnable;
import app.audio.callback.ShowZeroRunnable;
import app.feed.ArticleListPresenter;
import app.feed.ArticleRepository;
import app.feed.ArticleRepositoryImpl;
import app.feed.DataCallback;
import app.feed.FeedView;
import app.feed.StatusView;
import app.offline.select.AppUtils;
import app.util2.ThreadHelper;

public class ListenChannelPresenter extends ArticleListPresenter<ArticleRepository> {

    public List<ListArticle> normalArticleList = new ArrayList<>(); //本接口返回的列表
    public List<ListArticle> topArticleList = new ArrayList<>(); //置顶列表
    public boolean isNormalError; //本接口报错
    public boolean isTopError; //置顶接口报错
    /**
     * Counts the refresh responses still outstanding. In this class it is only counted down in the
     * callbacks and checked, both to ignore a second refresh while one is in flight and to let
     * only the last response build the list.
     */
    public CountDownLatch countDownLatch;
    public String subChannelId;

    /**
     * Id of the last item shown, sent as the paging cursor by load-more. It is reset on each
     * successful refresh and advanced after each non-empty page.
     */
    public String lastId;
    public boolean isLoading;  //防止多次加载

    public String getSubChannelId() {
        return subChannelId;
    }

    /**
     * The repository is keyed by channelId alone. subChannelId separates the requests, the
     * playlist name, the refer tag and the cache key between sub-channels.
     */
    public ListenChannelPresenter(FeedView remoteFetcher, String channelId, String subChannelId) {
        super(remoteFetcher, new ArticleRepositoryImpl(channelId), channelId);
        this.subChannelId = subChannelId;
    }

    @Override
    public boolean isFeedAudioList() {
        return false;
    }

    @Override
    public void preLoad() {

    }

    @Override
    public String getPlayListName() {
        return "LISTEN_LIST" + subChannelId;
    }

    @Override
    public void addCommonItem(List<BaseData> articleList) {
        super.addCommonItem(articleList);
    }

    @Override
    public void addStableItem(List<BaseData> articleList) {
        super.addStableItem(articleList);
        // Drops midRefreshData again after the parent adds its stable items, so this list keeps no
        // midRefreshData entry.
        articleList.remove(midRefreshData);
    }

    @Override
    public String getRefer() {
        return "listen_list_" + getSubChannelId();
    }

    @Override
    public void refresh() {
        isFirst = true;
        // A non-zero count means a response is still pending, so the refresh is ignored rather
        // than clearing the shared lists in the middle of a merge.
        if (countDownLatch != null && countDownLatch.getCount() != 0) {
            //请求还未结束
            return;
        }
        isNormalError = false;
        isTopError = false;
        topArticleList.clear();
        normalArticleList.clear();

        // Here the latch waits for one response only. isTopError is preset so that a normal-list
        // failure on its own counts as every request failing in onError.
        if (TextUtils.equals("ar", CountryManager.getSavedLanguage()) || TextUtils.equals("fr", CountryManager.getSavedLanguage())) {
            //阿拉伯语\法语\ 不走置顶请求
            countDownLatch = new CountDownLatch(1);
            isTopError = true;
        } else {
            countDownLatch = new CountDownLatch(2);
            getListenTopList(new DataCallback<List<ListArticle>>() {
                @Override
                public void onGetData(List<ListArticle> articleList) {
                    countDownLatch.countDown();
                    topArticleList.addAll(articleList);
                    // Only the callback that brings the count to zero merges, so with two requests
                    // the later of the two does it.
                    if (countDownLatch.getCount() == 0) {
                        refreshList();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    countDownLatch.countDown();
                    isTopError = true;
                    onError();
                }
            });
        }

        getListenList(true, new DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> articleList) {
                countDownLatch.countDown();
                if (articleList.size() > 0) normalArticleList.addAll(articleList); //数据可能为0
                if (countDownLatch.getCount() == 0) {
                    refreshList();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                countDownLatch.countDown();
                isNormalError = true;
                onError();
            }
        });
    }

    /**
     * 拉取置顶列表
     */
    private void getListenTopList(DataCallback<List<ListArticle>> onDataChangeListener) {
        ApiService api = ApiClient.createApi(ApiService.class);
        api.getListenTopList(subChannelId)
                .enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
                    @Override
                    public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
                        onDataChangeListener.onFailure(t);
                    }

                    @Override
                    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                        // Only a successful HTTP response with bizCode 10000 counts as data. Any
                        // other outcome falls through to onFailure with a null throwable.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            if (response.body().bizCode == 10000) {
                                List<ListArticle> list = response.body().data;
                                for (ListArticle article : list) {
                                    article.isEditorPicks = true;
                                }
                                onDataChangeListener.onGetData(list);
                                return;
                            }
                        }
                        onFailure(call, null);
                    }
                });
    }

    /**
     * 拉取列表,isFirst是否是刷新数据
     */
    private void getListenList(boolean isFirst, DataCallback<List<ListArticle>> onDataChangeListener) {
        ApiService api = ApiClient.createApi(ApiService.class);
        // A refresh sends no cursor and starts from the first page, while load-more sends lastId.
        api.getListenList(subChannelId, isFirst ? null : lastId)
                .enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
                    @Override
                    public void onFailure(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Throwable t) {
                        onDataChangeListener.onFailure(t);
                    }

                    @Override
                    public void onResponse(@Nullable Call<BaseResponse<List<ListArticle>>> call, @Nullable Response<BaseResponse<List<ListArticle>>> response) {
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            if (response.body().bizCode == 10000) {
                                List<ListArticle> list = response.body().data;
                                onDataChangeListener.onGetData(list);
                                return;
                            }
                        }
                        onFailure(call, null);
                    }
                });
    }


    private void onError() {

        // Decides only once the count reaches zero. If both error flags are set, the failure path
        // runs; otherwise the list is rebuilt from whichever request succeeded. For example, top
        // failing while normal returns 8 items shows those 8.
        if (countDownLatch.getCount() == 0) {
            if (isNormalError && isTopError) {
                refreshError();
            } else {
                refreshList();
            }
        }
    }

    /**
     * 刷新失败
     */
    private void refreshError() {
        NewsUtils.logEvent("news_loaded_failure", new Object[0]);

        ThreadHelper.postMain(() -> {
            // With nothing on screen, the user gets a message chosen by connectivity. With items
            // already shown and no network, only the progress is hidden; with network, nothing
            // changes.
            if (listArticles.size() == 0) {
                if (!AppUtils.isNetworkConnected(AppContext.AppContext)) {
                    view.showMessage(R.string.no_network);
                } else {
                    view.showMessage(R.string.article_wrong);
                }
            } else {
                if (!AppUtils.isNetworkConnected(AppContext.AppContext)) {
                    view.hideProgress();
                }
            }
        });
    }

    /**
     *刷新成功
     */
    private void refreshList() {


        // Removes from the normal list every item whose id matches a pinned one, so each pinned
        // item appears once and first. For example, top [a, b] and normal [b, c, d] give [a, b, c,
        // d].
        removeRepeatArticle(topArticleList,normalArticleList);
        List<ListArticle> listTmp = new ArrayList<>();
        listTmp.addAll(topArticleList);
        listTmp.addAll(normalArticleList);

        NewsUtils.logEvent("news_loaded_success", new Object[0]);

        // The previous newDatas become oldDatas so DiffUtil can compare the old screen with the
        // rebuilt one.
        oldDatas.clear();
        oldDatas.addAll(newDatas);
        newDatas.clear();
        // Fresh items replace the existing entries. For example, 2 top and 8 normal items over
        // 20 shown give 10.
        listArticles.clear();
        listArticles.addAll(listTmp);
        newDatas.addAll(listArticles);
        // Common items go only into newDatas, so listArticles holds just the articles, which is
        // where lastId is taken from.
        addCommonItem(newDatas);

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));

        if (listArticles.size() > 0) view.hideRetryView();
        else view.showMessage(R.string.no_related_content);
        int refreshSize = listTmp.size();
        view.setFooterState(true, refreshSize);
        diffResult.dispatchUpdatesTo(adapter);
        view.refreshList();

        if (!normalArticleList.isEmpty()) {
            dbInsert(new ArrayList<ListArticle>(normalArticleList));
        }

        if (listArticles.size() > 0) {
            lastId = listArticles.get(listArticles.size() - 1).getId();
        }

        updatePlayerPlayList(getAudioArticleList(), true);
    }

    /**
     * 数据缓存
     */
    private void dbInsert(final List<ListArticle> articleList) {
        if (articleList == null || articleList.isEmpty()) return;//空数据不做缓存
        // Serialization and the write run on a background thread, and apply() then commits
        // asynchronously.
        ThreadHelper.postBackground(() -> {
            String json = new Gson().toJson(articleList);
            // Each call overwrites the single key mChannelId + subChannelId, so the cache holds
            // only the latest list passed in. After a load-more, that is the last page rather than
            // the whole feed.
            CachePrefs.getChannelCachePrefs().edit().putString(mChannelId + subChannelId, json).apply();
        });
    }

    /**
     * 数据去重
     */
    private void removeRepeatArticle(List<ListArticle> sourceList,List<ListArticle> targetList) {
        // Mutates targetList in place and removes every match, not only the first. Because
        // TextUtils.equals treats two nulls as equal, items with null ids match each other. The
        // cost is one comparison per source and target pair.
        if (sourceList == null || targetList == null) return;
        for (ListArticle article : sourceList) {
            Iterator<ListArticle> iterator = targetList.iterator();
            while (iterator.hasNext()) {
                ListArticle targetArticle = iterator.next();
                if (TextUtils.equals(targetArticle.id, article.id)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void loadMore(final StatusView loadingListener) {//普通List加载更多
        if (isLoading || listArticles.size() == 0) {
            // listArticles.size() == 0 表示当前没有数据,不应该允许加载更多
            return;
        }
        // isLoading blocks overlapping load-more calls and is cleared only in the callbacks, after
        // the page has been handled.
        isLoading = true;
        loadingListener.showLoading();

        getListenList(false, new DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> articleList) {
                loadMoreList(articleList, loadingListener);
                isLoading = false;
            }

            @Override
            public void onFailure(Throwable e) {
                loadMoreError(loadingListener, e);
                isLoading = false;
            }
        });
    }

    private void loadMoreList(List<ListArticle> moreList, StatusView loadingListener) {
        // The player receives the page before pinned duplicates are removed from it.
        updatePlayerPlayList(moreList, false);

        removeRepeatArticle(topArticleList,moreList);


        NewsUtils.logEvent("news_pull_up_success", new Object[0]);
        // An empty page reads as the end of the feed only when more than 10 non-pinned items are
        // shown. For example, 15 shown with 3 pinned gives 12, so the no-more state is posted; 8
        // shown with 3 pinned gives 5, so the zero state is posted.
        if (moreList.size() == 0 && (listArticles.size() - topArticleList.size()) > 10) {
            ThreadHelper.postMain(new ShowNoMoreInfoRunnable(loadingListener));
        } else if (moreList.size() == 0) {
            ThreadHelper.postMain(new ShowZeroRunnable(loadingListener));
        } else {
            loadingListener.showRetry();
            oldDatas.clear();
            oldDatas.addAll(newDatas);
            newDatas.clear();
            listArticles.addAll(moreList);
            addMoveItem(listArticles);
            newDatas.addAll(listArticles);
            addStableItem(newDatas);
            addCommonItem(newDatas);
            // The diff is computed on the callback's thread, and only its dispatch is posted to
            // the main thread.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
            ThreadHelper.postMain(() -> diffResult.dispatchUpdatesTo(adapter));

            if (listArticles.size() > 0) {
                lastId = listArticles.get(listArticles.size() - 1).getId();
            }

            if (!moreList.isEmpty()) {
                dbInsert(new ArrayList<ListArticle>(moreList));
            }

        }
    }
    private void loadMoreError(final StatusView loadingListener, Throwable throwable) {
        NewsUtils.logEvent("news_pull_up_failure", new Object[0]);

        // A refused connection shows a no-internet toast and hides the loader. Every other failure
        // posts the generic failed state, including a non-10000 bizCode that arrives with a null
        // throwable.
        if (throwable instanceof ConnectException) {
            ThreadHelper.postMain(() -> {
                view.showToast(R.string.no_internet);
                loadingListener.hideLoading();
            });
        } else {
            ThreadHelper.postMain(new ShowFailedRunnable(loadingListener));
        }
    }
}
