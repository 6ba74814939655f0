/*
 * Loads headline pages for one channel and merges them into the adapter's list. loadHeadlines
 * fetches a page by cursor, rejects bad business codes, converts each article and filters out
 * incomplete ones. refresh rebuilds the list from the newest page and loadMore appends the next
 * one. Both keep the old items in shownDatas, build the new ones in newDatas, and dispatch a
 * DiffUtil result. The refreshing and canLoadMore flags stop overlapping requests of each kind.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util2.ThreadHelper;
import app.offline.select.AppUtils;
import app.context.AppContext;

import io.reactivex.Observable;

public class HeadlineListPresenter extends ArticleListPresenter<ArticleRepositoryImpl> {

    public String channelId;

    public boolean refreshing;
    /**
     * Id of the last article on the most recent non-empty page; it is the cursor for the following
     * page.
     */
    public String nextCursorId;
    /**
     * Cursor recorded by the previous loadHeadlines call, used to detect a repeat request for the
     * same page.
     */
    public String lastRequestId;
    public int loadedCount;
    /**
     * Snapshot of the items before an update, used as the old side of the diff.
     */
    public List<BaseData> shownDatas = new ArrayList<>();
    public boolean canLoadMore = true;

    public HeadlineListPresenter(FeedView view, String channelId) {
        super(view, new ArticleRepositoryImpl(channelId), channelId);
        this.channelId = channelId;
    }

    @SuppressLint("CheckResult")
    public final void loadHeadlines(final DataCallback<List<ListArticle>> listener) {
        // The same cursor was already requested: nothing new to load.
        if (TextUtils.equals(nextCursorId, lastRequestId) && !TextUtils.isEmpty(nextCursorId) && !TextUtils.equals("first", nextCursorId) && listener != null) {
            listener.onGetData(new ArrayList<>());
            return;
        }
        // An empty or "first" cursor never counts as a repeat, so those requests always go out.
        lastRequestId = nextCursorId;
        String cursorId = "first";
        // The stored cursor is only sent when the view is not attached. With the view attached,
        // the request always uses "first".
        if (!view.isAttached() && !TextUtils.isEmpty(nextCursorId)) {
            cursorId = this.nextCursorId;
        }
        ApiClient.create(ApiService.class)
                .getHeadlineList(channelId, cursorId, 20)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(it -> {
                    // Any code other than 10000 becomes an error, which reaches the subscriber's
                    // error branch.
                    if (it.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap(baseResponse -> Observable.fromIterable(baseResponse.data.headlines))
                .map(ArticleDetailMapper.INSTANCE)
                .filter(listArticle -> {
                    // Types -9 and 20 are kept even without a title or id. All other articles need
                    // both.
                    if (listArticle.getType() == -9) {
                        return true;
                    }
                    if (listArticle.getType() == 20) {
                        return true;
                    }
                    return !TextUtils.isEmpty(listArticle.title) && !TextUtils.isEmpty(listArticle.id);
                })
                .toList()
                .subscribe((t, e) -> {
                        if (e != null) {
                            if (listener != null) {
                                listener.onFailure(e);
                            }
                            return;
                        }
                        int newCount = t.size();
                        loadedCount = newCount;
                        if (newCount > 0) {
                            // The cursor only advances on a non-empty page. After an empty page
                            // the next call repeats the same cursor, and the check above returns
                            // an empty list.
                            nextCursorId = t.get(t.size() - 1).getId();
                        }
                        view.setRefreshing(false);
                        if (listener != null) {
                            listener.onGetData(t);
                        }
                    });
    }

    @Override
    public void addCommonItem(List<BaseData> data) {
        // Common items are only added once the list holds at least 20 entries.
        if (data.size() >= 20) {
            super.addCommonItem(data);
        }
    }

    @Override
    public void addStableItem(List<BaseData> data) {
        super.addStableItem(data);
        // After the superclass adds its stable items, the mid-refresh entry is taken back out.
        data.remove(midRefreshData);
    }

    @Override
    public String getPlayListName() {
        // For example, channel "12" gives "HEADLINE_LIST12", and a null channel gives
        // "HEADLINE_LIST".
        return "HEADLINE_LIST" + (channelId == null ? "" : channelId);
    }

    @Override
    public String getRefer() {
        return "headline_list";
    }

    @Override
    public void loadMore(StatusView statusView) {
        // Load-more needs an existing list. canLoadMore stays false until the request finishes,
        // which blocks duplicate calls.
        if (!canLoadMore || listArticles.size() == 0) {
            return;
        }
        canLoadMore = false;
        statusView.showLoading();
        loadHeadlines(new DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> data) {
                updatePlayerPlayList(data, false);
                NewsUtils.logEvent("news_pull_up_success");
                canLoadMore = true;
                // An empty page shows a "no headlines" toast once more than 10 articles are
                // loaded; otherwise it offers a retry.
                if (data.size() == 0) {
                    if (listArticles.size() > 10) {
                        statusView.showToast(R.string.no_headlines);
                    } else {
                        statusView.showRetry();
                    }
                } else {
                    statusView.showRetry();
                    // Order matters: snapshot the current items, then rebuild newDatas from all
                    // articles with move, stable and common items added in turn.
                    shownDatas.clear();
                    shownDatas.addAll(newDatas);
                    newDatas.clear();
                    listArticles.addAll(data);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                    addStableItem(newDatas);
                    addCommonItem(newDatas);
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(shownDatas, newDatas));
                    // The diff is computed on the callback thread, and only the dispatch is posted
                    // to the main thread.
                    ThreadHelper.postMain(() -> diffResult.dispatchUpdatesTo(adapter));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                NewsUtils.logEvent("news_pull_up_failure");
                canLoadMore = true;
                if (throwable instanceof ConnectException) {
                    ThreadHelper.postMain(() -> {
                        view.showToast(R.string.no_internet);
                        statusView.hideLoading();
                    });
                } else {
                    ThreadHelper.postMain(new ShowFailedToastTask(statusView));
                }
            }
        });
    }

    @Override
    public boolean isFeedAudioList() {
        return false;
    }

    @Override
    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        loadHeadlines(new DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> data) {
                NewsUtils.logEvent("news_loaded_success");
                refreshing = false;
                shownDatas.clear();
                shownDatas.addAll(newDatas);
                newDatas.clear();
                // An empty refresh keeps the old articles, because adding an empty list at 0
                // changes nothing. A non-empty one replaces them entirely.
                if (data.size() > 0) {
                    listArticles.clear();
                }
                listArticles.addAll(0, data);
                newDatas.addAll(listArticles);
                addCommonItem(newDatas);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(shownDatas, newDatas));
                if (listArticles.size() > 0) {
                    view.hideRetryView();
                } else {
                    view.showMessage(R.string.no_related_try_again);
                }
                int topNewCount = data.size();
                // The footer is told how many articles the refresh brought.
                view.setFooterState(true, topNewCount);
                diffResult.dispatchUpdatesTo(adapter);
                view.refreshList();
                updatePlayerPlayList(getAudioArticleList(), true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                NewsUtils.logEvent("news_loaded_failure");
                refreshing = false;
                // Failure UI runs on the main thread: no articles shows an error message, offline
                // hides progress, and otherwise the footer shows a failed state.
                ThreadHelper.postBackground(() -> ThreadHelper.postMain(() -> {
                    if (listArticles.size() == 0) {
                        view.showMessage(R.string.article_wrong);
                    } else if (!AppUtils.isNetworkConnected(AppContext.context)) {
                        view.hideProgress();
                    } else {
                        ThreadHelper.postMain(() -> {
                            view.setFooterState(false, 0);
                        });
                    }
                }));
            }
        });

    }

    /**
     * Type 21 articles get showStyle 501; others pass through unchanged. The same instance is
     * returned either way.
     */
    public static ListArticle applyShowStyle(ListArticle article) throws Exception {
        if (article.getType() == 21) {
            article.showStyle = 501;
        }
        return article;
    }
}
