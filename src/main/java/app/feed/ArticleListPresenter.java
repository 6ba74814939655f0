/*
 * Keeps the list state for one news channel feed and pushes it into a RecyclerView adapter. Data
 * from the repository arrives through DataCallback on refresh, load-more, headline and
 * related-news requests. Each result is merged into listArticles, the raw feed. That list is then
 * copied into newDatas with a headline block at the top and a footer at the end, and the change
 * goes to the adapter as a DiffUtil diff against the previous snapshot in oldDatas. Event methods
 * for likes, shares, comments, votes, follows and audio playback patch items in place and notify
 * single positions.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.InterestsSettingActivity;
import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.tribe.data.TribeInfo;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import app.context.AppContext;
import app.ads.AppConfig;
import app.audio.service.AudioPlayerConnector;
import app.feed.item.ArticleListData;
import app.feed.item.BlankData;
import app.feed.item.EmptyData;
import app.identity.NewsUtils;
import app.message.PostEvent;
import app.offline.select.AppUtils;
import app.report.Report;
import app.util.CachePrefs;
import app.util.PrefsStore;
import app.util2.ThreadHelper;
import listening.audio.AudioPlayer;
import listening.interest.InterestManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import io.reactivex.Observable;

/**
 * Several public methods return fixed values or do nothing here (isLoadMoreEnable, showHeadline,
 * preAddAdMobItem, addMoveItem, localNewsEmpty); they are the points a subclass can override to
 * change how a channel builds its list.
 */
public class ArticleListPresenter<T extends ArticleRepository> implements ArticleListView {

    /**
     * Repository the presenter reads from: getData(true) refreshes, getData(false) pages, and
     * getCachedArticles supplies the stored list used by preLoad, by the keepCache path of refresh
     * and by the failure check.
     */
    public final T model;
    public FeedView view;
    public RecyclerView.Adapter adapter;
    /**
     * Raw feed content in display order, without the headline block or the footer; it can hold the
     * midRefreshData marker and inserted ArticleListData rows. Every rebuild copies it into
     * newDatas.
     */
    public List<BaseData> listArticles = new ArrayList<>();
    /**
     * newDatas is exactly what the adapter shows, so every adapter position used here is an index
     * into it; oldDatas is a copy of newDatas taken just before a rebuild so DiffUtil can compare
     * the two. Positions in newDatas shift by one when the headline block sits at index 0, which
     * is why lookups that find an item in listArticles take its position from newDatas.
     */
    public List<BaseData> newDatas = new ArrayList<>(), oldDatas = new ArrayList<>();
    /**
     * Last list delivered by a refresh, kept even when empty; null until the first refresh
     * succeeds.
     */
    @Nullable
    public List<BaseData> refreshDatas = null;
    /**
     * One marker instance for the whole presenter, so addMidRefresh can remove the previous
     * placement by equality before inserting it again.
     */
    public BlankData midRefreshData = new BlankData();
    /**
     * Headline block that addStableItem puts at position 0 of newDatas; null means no block is
     * shown. Whether it is set also picks the request size and showStyle in getHeadlines.
     */
    public HeadlineBean headlineBean;
    // first time pull refresh
    public boolean isFirst = true;
    public String mChannelId = "";
    public long startTimeMils = 0;
    /**
     * Cleared while a page request is in flight and set again in both callbacks, so overlapping
     * loadMore calls return early.
     */
    public boolean loadingFlag = true; //  load more flag
    /**
     * Set when refresh starts and cleared in both callbacks, so a refresh started during a request
     * returns at once.
     */
    public boolean refreshFlag = false; //    prevent over refresh
    /**
     * Integer.MAX_VALUE means the interest prompt is off; preLoad resets it to 0 on the "for_you"
     * channel, tryShowInterestPopWindow counts up from there, and it goes back to MAX_VALUE once
     * the prompt opens.
     */
    public int requestCount = Integer.MAX_VALUE;
    public static final String FG = "fg", BG = "bg";
    public String NEW = "new", OLD = "old";
    /**
     * When true, the first refresh appends getCachedArticles after the fresh data, and later
     * refreshes prepend new items to the current list with a mid-refresh marker instead of
     * replacing it.
     */
    public boolean keepCache = false;
    public boolean isLocalCityChange;  // 本地逻辑，判断用户选择城市发生改变
    /**
     * Delay before preLoad shows its items; assigned only when preload news fills an empty
     * "for_you" cache, otherwise it keeps its previous value (0 at start).
     */
    public long mEmptyPreLoadDelayMils;

    /**
     * The adapter is not set here; bindAdapter supplies it before any list update.
     */
    public ArticleListPresenter(@NonNull FeedView view, @NonNull T model, @NonNull String channelId) {
        this.view = view;
        this.mChannelId = channelId;
        this.model = model;
    }

    @Override
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Requests the headline block and rebuilds the list when it arrives. With no block yet it asks
     * for 5 items and tags the result with showStyle -11; once a block exists it asks for 20 and
     * uses -13. A null or empty headlines list drops the block, so addStableItem leaves position 0
     * to the feed. Failures are ignored and keep the current block.
     */
    private void getHeadlines() {
        model.getHeadlineList("first", headlineBean == null ? 5 : 20,
                mChannelId, new DataCallback() {
                    @Override
                    public void onGetData(Object o) {
                        HeadlineBean data = (HeadlineBean) o;
                        List<ListArticle> list = data.headlines;
                        if (list == null || list.size() <= 0) {
                            headlineBean = null;
                            notifyDataChange();
                            view.refreshList();
                        } else {
                            // showStyle is chosen before headlineBean is replaced, so it reflects
                            // whether a block existed before this response.
                            int showStyle = headlineBean == null ? -11 : -13;
                            headlineBean = data;
                            headlineBean.showStyle = showStyle;
                            notifyDataChange();
                            view.refreshList();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    // "for_you" channel 拉取用户自选掉落兴趣后展示
    private void tryShowInterestPopWindow() {
        // All four conditions must hold: the "for_you" channel, a counter that preLoad has armed,
        // at least one saved interest, and the "show_add_extra_interests" preference still true
        // (true when unset).
        boolean isRequestOk = "for_you".equals(mChannelId) && requestCount != Integer.MAX_VALUE
                && InterestManager.getInterestList().size() > 0
                && CachePrefs.getNewsPrefs().getBoolean("show_add_extra_interests", true);
        if (!isRequestOk) return;

        // Each qualifying call counts up from 0, so the settings screen opens on the second one.
        // Example: after preLoad the counter is 0; the first call makes it 1 and returns, the
        // second makes it 2 and starts InterestsSettingActivity with request code 789. Resetting
        // to MAX_VALUE then keeps it off until the next preLoad.
        requestCount++;
        if (requestCount >= 2 && (view instanceof ArticleListFragment)) {
            ArticleListFragment listFragment = ((ArticleListFragment) view);
            Intent intent = new Intent(listFragment.getActivity(), InterestsSettingActivity.class);
            intent.putExtra("from_setting", false);
            listFragment.startActivityForResult(intent, 789);
            requestCount = Integer.MAX_VALUE;
        }
    }

    /**
     * The adapter-facing accessors read newDatas, so positions include the headline block and the
     * footer.
     */
    @Override
    public BaseData getData(int position) {
        return newDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return newDatas.size();
    }

    /**
     * Removes by equality from both lists but notifies the index the caller passes, which has to
     * be the item's position in newDatas.
     */
    @Override
    public void notifyItemRemoved(int index, BaseData data) {
        listArticles.remove(data);
        newDatas.remove(data);
        adapter.notifyItemRemoved(index);
    }

    @Override
    public int getItemViewType(int position) {
        return newDatas.get(position).getType();
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * With no scheduler given, the Observable body runs on the calling thread during subscribe,
     * and the diff is dispatched on that same thread; errors go to ErrorLogConsumer. Only the
     * first item with a matching id is removed, together with the entry right after it in
     * listArticles when that entry has type -6, the same neighbour check onOpenNewsDetails makes
     * before inserting related articles.
     */
    @SuppressLint("CheckResult")
    @Override
    public void deleteItem(String articleId) {
        Observable.create(emitter -> {
            Iterator<BaseData> iterator = listArticles.iterator();
            while (iterator.hasNext()) {
                BaseData d = iterator.next();
                if (TextUtils.equals(d.getId(), articleId)) {

                    // The snapshot is taken once a match is found and before anything is removed.
                    oldDatas.clear();
                    oldDatas.addAll(newDatas);

                    iterator.remove();
                    newDatas.remove(d);
                    // Advancing the iterator once more looks only at the immediate neighbour; the
                    // following iterator.remove drops that neighbour, not the matched item.
                    if (iterator.hasNext()) {
                        BaseData nextData = iterator.next();
                        if (nextData.getType() == -6) {
                            iterator.remove();
                            newDatas.remove(nextData);
                        }
                    }
                    break;
                }
            }
            emitter.onNext(1);
            emitter.onComplete();
        }).subscribe(result -> DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas))
                        .dispatchUpdatesTo(adapter),
                ErrorLogConsumer.INSTANCE);
    }

    /**
     * Returns early while a page request is running or when the feed is still empty. Results and
     * errors are reported on red, the footer status view. On success only the ListArticle items of
     * the page go to the audio playlist, before the list is rebuilt.
     */
    @Override
    public void loadMore(StatusView red) {
        if (!loadingFlag || listArticles.size() == 0) return;
        loadingFlag = false;
        red.showLoading();
        model.getData(false, new DataCallback() {
            @Override
            public void onGetData(Object o) {
                List<BaseData> list = (List<BaseData>) o;
                ArrayList<ListArticle> articles = new ArrayList<>();
                for (BaseData item : list) {
                    if (item instanceof ListArticle) {
                        articles.add((ListArticle) item);
                    }
                }
                updatePlayerPlayList(articles, false);
                NewsUtils.logEvent("news_pull_up_success", new Object[0]);
                loadingFlag = true;
                // Empty pages are told apart by how much is already shown. Example: with 15 items
                // loaded, an empty page shows the no-more toast (headline wording on "headline");
                // on "local" with 6 items it shows the empty state; with exactly 10 items neither
                // bound holds, so showToast(0) runs.
                if (list.size() == 0 && listArticles.size() > 10) {
                    red.showToast("headline".equals(mChannelId) ? R.string.no_headlines : R.string.no_more_info);
                } else if ("local".equals(mChannelId) && list.size() == 0 && listArticles.size() < 10) {
                    red.showEmpty();
                } else if (list.size() == 0) {
                    red.showToast(0);
                } else {
                    // New items are appended to listArticles, the hooks run on the whole list, and
                    // newDatas is rebuilt from scratch with the headline block and footer before
                    // the diff against the snapshot.
                    red.showRetry();
                    oldDatas.clear();
                    oldDatas.addAll(newDatas);
                    newDatas.clear();

                    listArticles.addAll(list);
                    preAddAdMobItem(listArticles, list.size(), false);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                    addStableItem(newDatas);
                    addCommonItem(newDatas);
                    DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas))
                            .dispatchUpdatesTo(adapter);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                NewsUtils.logEvent("news_pull_up_failure", new Object[0]);
                loadingFlag = true;
                // Only ConnectException uses the fragment-level toast and hides the footer
                // spinner; any other error uses the footer's error toast.
                if (t instanceof ConnectException) {
                    view.showToast(R.string.no_internet);
                    red.hideLoading();
                } else {
                    red.showErrorToast(R.string.failed);
                }
            }
        });
    }

    /**
     * append the footer item when load more is enabled
     */
    public void addCommonItem(List<BaseData> newDatas) {
        // Appends one EmptyData footer when the list has more than 4 entries and does not already
        // end in one, so repeated calls never stack footers. Example: 4 entries get no footer, 5
        // get one as the sixth. isLoadMoreEnable returns true here, so only the size check
        // decides.
        if (!isLoadMoreEnable()) {
            return;
        }
        if (newDatas.size() > 4 && !(newDatas.get(newDatas.size() - 1) instanceof EmptyData)) {
            newDatas.add(new EmptyData());
        }
    }

    /**
     * Called after newDatas is copied from listArticles, so the headline block lives only in
     * newDatas and never in listArticles; showHeadline returns true here, so only a loaded block
     * decides.
     */
    public void addStableItem(List<BaseData> newDatas) {
        if (!showHeadline() || headlineBean == null) {
            return;
        }
        newDatas.add(0, headlineBean);
    }

    /**
     * Places the marker between items just prepended by refresh and the older ones. The old marker
     * sits after the new items, so removing it first leaves indices below refreshSize unchanged.
     * Example: 5 new items on top of 20 older ones give 25 entries and the marker goes to index 5.
     * Lists of 10 entries or fewer get no marker, and refreshSize 0 keeps any old marker where it
     * is.
     */
    public void addMidRefresh(int refreshSize) {
        if (refreshSize == 0) return;
        // 去除已有刷新框
        listArticles.remove(midRefreshData);
        if (listArticles.size() > 10)
            listArticles.add(refreshSize, midRefreshData);
    }

    /**
     * Does nothing here; receives the whole listArticles and the count of items just added
     * (isRefresh true from refresh) before the list is copied to newDatas.
     */
    public void preAddAdMobItem(List<BaseData> list, int count, boolean isRefresh) {
    }

    /**
     * Does nothing here; runs on listArticles in loadMore, refresh and notifyDataChange just
     * before it is copied into newDatas.
     */
    public void addMoveItem(List<BaseData> list) {
    }

    /**
     * Matches the first article by id. The count moves only when the stored "1"/"0" state actually
     * changes, so a repeated like is not counted twice. Example: like "0" and likeNum 7 with
     * like=true give likeNum 8 and like "1"; a second call leaves 8. The "like" payload lets the
     * holder rebind just that part.
     */
    public void articleUpdateLike(String topicId, boolean like) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData item = newDatas.get(i);
            if (item instanceof ListArticle) {
                ListArticle la = (ListArticle) item;
                if (TextUtils.equals(topicId, la.id)) {
                    if (like) {
                        if (!"1".equals(la.like)) la.likeNum++;
                    } else {
                        if (!"0".equals(la.like)) la.likeNum--;
                    }
                    la.like = like ? "1" : "0";
                    adapter.notifyItemChanged(i, "like");
                    break;
                }
            }
        }
    }

    /**
     * Matches by topicId rather than id and moves likeNum by one on every call, whatever the
     * current like value; only the first match is updated.
     */
    @Override
    public void articleUpdateLikeTopicId(String topicId, boolean likeTopic) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData item = newDatas.get(i);
            if (item instanceof ListArticle) {
                ListArticle la = (ListArticle) item;
                if (TextUtils.equals(topicId, la.topicId)) {
                    if (likeTopic) {
                        la.likeNum += 1;
                    } else {
                        la.likeNum -= 1;
                    }
                    la.like = likeTopic ? "1" : "0";
                    adapter.notifyItemChanged(i, "like");
                    break;
                }
            }
        }
    }

    /**
     * Counts a share once per article: an item already marked isShare is passed over and the
     * search goes on to the next item with the same id.
     */
    @Override
    public void updateShare(String topicId) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData data = newDatas.get(i);
            if (data instanceof ListArticle) {
                ListArticle la = (ListArticle) data;
                if (TextUtils.equals(la.id, topicId)
                        && !la.isShare) {
                    la.isShare = true;
                    la.shareNum += 1;
                    adapter.notifyItemChanged(i, "share");
                    break;
                }
            }
        }
    }

    /**
     * Same outcome as updateShare: the first not-yet-shared article with the id gains one share
     * and is rebound with the "share" payload.
     */
    public void articleUpdateShare(String topicId) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData item = newDatas.get(i);
            if (item instanceof ListArticle) {
                ListArticle la = (ListArticle) item;
                if (TextUtils.equals(topicId, la.id)) {
                    if (!la.isShare) {
                        la.shareNum++;
                        la.isShare = true;
                        adapter.notifyItemChanged(i, "share");
                        break;
                    }
                }
            }
        }
    }

    /**
     * The repost count rises for the first matching article not marked shared; isShare itself is
     * left as it is, so each call adds one more.
     */
    @Override
    public void updateRepost(String topicId) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData data = newDatas.get(i);
            if (data instanceof ListArticle) {
                ListArticle la = (ListArticle) data;
                if (TextUtils.equals(la.id, topicId)
                        && !la.isShare) {
                    la.repostNum += 1;
                    adapter.notifyItemChanged(i, "repost");
                    break;
                }
            }
        }
    }

    /**
     * No break, so every article from the same author is updated and rebound; articles without a
     * publisher are skipped.
     */
    @Override
    public void notifyAuthorFollow(String id, boolean isFollow) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData item = newDatas.get(i);
            if (item instanceof ListArticle) {
                ListArticle la = (ListArticle) item;
                if (la.publisher != null && TextUtils.equals(la.publisher.authorId, id)) {
                    la.publisher.isFollow = isFollow;
                    adapter.notifyItemChanged(i, "follow");
                }
            }
        }
    }

    /**
     * Scans listArticles for type -9 items with a football match and stops at the first whose
     * match id equals matchId. If its subscription already equals isSub nothing is notified;
     * otherwise the flag is set and the row is refreshed at its newDatas index, which allows for
     * the headline block at position 0.
     */
    @Override
    public void allNotifyMatchSubscribed(boolean isSub, String matchId) {
        Iterator<BaseData> iterator = listArticles.iterator();
        while (iterator.hasNext()) {
            BaseData item = iterator.next();
            if (-9 == item.getType()) {
                ListArticle topic = (ListArticle) item;
                if (topic.footballMatch != null) {
                    if (TextUtils.equals(topic.footballMatch.getMatchId(), matchId)) {
                        if (topic.footballMatch.isSubscribe() == isSub) {
                            break;
                        } else {
                            topic.footballMatch.setSubscribe(isSub);
                            int index = newDatas.indexOf(topic);
                            adapter.notifyItemChanged(index);

                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrolls to the opened article and, when it allows related news, loads recommendations and
     * inserts them as one ArticleListData row right below it. Nothing is requested when the
     * article is gone from listArticles or already followed by a type -6 entry.
     */
    @Override
    public void onOpenNewsDetails(ListArticle t) {
        AppConfig.isFeatureEnabled();
        // scroll to open
        view.scrollToPosition(newDatas.indexOf(t));
        // show more when next is not more type, need & more than 3
        if (!t.isShowRelatedNews) return;
        int index = listArticles.indexOf(t);
        if (index == -1) return;
        if (index != listArticles.size() - 1) {
            BaseData next = listArticles.get(index + 1);
            if (next.getType() == -6) {
                return;
            }
        }
        model.getRecommendArticleList(t.getId(), new DataCallback() {
            @Override
            public void onGetData(Object o) {
                // The list may have changed while the request ran, so the flag, the article's
                // position and the neighbour check are all repeated here. Fewer than 3 results are
                // dropped and more than 8 are cut to the first 8; example: 12 results become a
                // subList of 8, while 3 are kept as they are.
                List<ListArticle> moreList = (List<ListArticle>) o;
                if (!t.isShowRelatedNews || moreList.size() < 3) {
                    return;
                }
                // keep at most 8
                if (moreList.size() > 8) {
                    moreList = moreList.subList(0, 8);
                }
                int index = listArticles.indexOf(t);
                if (index == -1) return;
                if (index == listArticles.size() - 1 || listArticles.get(index + 1).getType() != -6) {
                    ArticleListData md = new ArticleListData();
                    md.articles = moreList;
                    int mdIndex = listArticles.indexOf(t);
                    // The row goes into listArticles and newDatas at each list's own position
                    // after the article, because the headline block can make those indices differ
                    // by one.
                    listArticles.add(mdIndex + 1, md);
                    oldDatas.clear();
                    oldDatas.addAll(newDatas);
                    // will add to new
                    int nmd = newDatas.indexOf(t);
                    newDatas.add(nmd + 1, md);
                    DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas))
                            .dispatchUpdatesTo(adapter);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Does nothing here; refresh calls it instead of showNetworkError when the "local" channel
     * ends up with no items.
     */
    public void localNewsEmpty() {

    }

    /**
     * Only clears the view's state; no request is made here.
     */
    @Override
    public void midRefresh() {
        view.clearState();
    }

    /**
     * Shows stored articles before the first network refresh. It resets isFirst so the next
     * refresh replaces the list, and arms the interest prompt counter on "for_you". The cache is
     * read on a background thread and applied on the main thread.
     */
    @Override
    public void preLoad() {
        isFirst = true;
        if ("for_you".equals(mChannelId)) requestCount = 0;
        ThreadHelper.postBackground(() -> {
            final List<BaseData> caches = (List) model.getCachedArticles();
            if ("for_you".equals(mChannelId) && caches.size() == 0) {
                // An empty "for_you" cache falls back to AppConfig's preload news. With a
                // connection the display waits 2000 ms and is skipped if a refresh has filled
                // listArticles by then; offline it runs without delay.
                List<ListArticle> preLoadItems = AppConfig.getPreLoadNews();
                if (preLoadItems != null) {
                    caches.addAll(preLoadItems);
                    if (AppUtils.isNetworkConnected(AppContext.AppContext)) {
                        mEmptyPreLoadDelayMils = 2000;
                    } else {
                        mEmptyPreLoadDelayMils = 0;
                    }
                }
            }
            ThreadHelper.postMainDelayed(() -> {
                // Cached items are shown only if nothing has been loaded yet, so a refresh result
                // that arrives first wins. oldDatas is cleared rather than copied, so the diff
                // starts from an empty list.
                if (caches.size() != 0 &&
                        listArticles.size() == 0) {
                    view.hideRetryView();
                    listArticles.clear();
                    listArticles.addAll(caches);
                    oldDatas.clear();
                    newDatas.clear();
                    newDatas.addAll(caches);
                    addCommonItem(newDatas);
                    DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas))
                            .dispatchUpdatesTo(adapter);
                }
            }, mEmptyPreLoadDelayMils);
        });
    }

    /**
     * Starts a pull-to-refresh: the headline request runs alongside the feed request, and further
     * refresh calls are ignored until this one reports back.
     */
    @Override
    public void refresh() {
        if (refreshFlag) return;
        refreshFlag = true;
        /* get headline first */
        if (showHeadline()) getHeadlines();
        if (mChannelId.equals("for_you") && isReportEnabled()) {
            Report.Builder report = new Report.Builder();
            report.action = "start_request_for_you";
            NewsUtils.reportNewsEvent(report.build());
        }
        startTimeMils = System.currentTimeMillis();
        model.getData(true, new DataCallback() {
            @Override
            public void onGetData(Object o) {
                List<BaseData> data = (List<BaseData>) o;
                if (isReportEnabled() && "for_you".equals(mChannelId)) {
                    NewsUtils.logEvent("request_for_you_success", new Object[0]);
                    Report.Builder report = new Report.Builder();
                    report.action = "request_for_you_success";
                    report.intervalTime = System.currentTimeMillis() - startTimeMils;
                    report.channelId = AppUtils.getNetworkTypeName();
                    NewsUtils.reportNewsEvent(report.build());
                }
                if (data.size() > 0 && "for_you".equals(mChannelId)) {
                    ((PrefsStore) AppContext.prefs).putBoolean("network_change_update_enabled", false);
                    // 置空网络缓存
                    if (AppConfig.preLoadedNews.size() > 0) {
                        AppConfig.preLoadedNews.clear();
                    }
                }
                // refreshFlag is cleared as soon as data arrives, before the list is rebuilt.
                refreshDatas = data;
                refreshFlag = false;

                oldDatas.clear();
                // A city change on the "local" channel empties listArticles once, so neither path
                // below keeps old-city items; the flag is consumed here.
                if (TextUtils.equals("local", mChannelId) && isLocalCityChange) {
                    listArticles.clear();
                    isLocalCityChange = false;
                }
                oldDatas.addAll(newDatas);
                newDatas.clear();
                // First load, or no cache keeping: fresh data replaces the list. An empty response
                // keeps the current items, since listArticles is cleared only when data is
                // non-empty.
                if (isFirst || !keepCache) {
                    isFirst = false;
                    if (data.size() > 0) {
                        listArticles.clear();
                    }
                    // Reads as (not headline and not local) or empty data, because && binds
                    // tighter than ||. With keepCache set, cached articles are appended after the
                    // clear and data is then inserted in front of them; "headline" and "local" get
                    // the cache only when the response is empty.
                    if (!"headline".equals(mChannelId) && !"local".equals(mChannelId) || data.size() == 0) {
                        if (keepCache) {
                            listArticles.addAll(model.getCachedArticles());
                        }
                    }
                    listArticles.addAll(0, data);
                    preAddAdMobItem(listArticles, data.size(), true);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                } else {
                    // Later refreshes with keepCache: new items go on top of the existing ones,
                    // with the mid-refresh marker between them; the spinner stops early only when
                    // something arrived and the view is attached.
                    if (view.isAttached() && data.size() > 0) {
                        view.setRefreshing(false);
                    }
                    listArticles.addAll(0, data);
                    int refreshSize = data.size();
                    addMidRefresh(refreshSize);
                    preAddAdMobItem(listArticles, data.size(), true);
                    addMoveItem(listArticles);
                    newDatas.addAll(listArticles);
                }
                addStableItem(newDatas);
                addCommonItem(newDatas);
                view.showRetryView();
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas));
                // An empty feed shows the network error, except on "local", which calls
                // localNewsEmpty instead.
                if (listArticles.size() > 0) {
                    view.hideRetryView();
                } else {
                    if ("local".equals(mChannelId)) {
                        localNewsEmpty();
                    } else {
                        view.showNetworkError();
                    }
                }
                // newsCount is what setFooterState receives: the response size minus items of type
                // -9, 6 and 4. Example: 10 items including 2 of type 4 and 1 of type -9 give 7.
                int newsCount = data.size();
                for (BaseData item : data) {
                    if (item.getType() == -9 || item.getType() == 6 || item.getType() == 4) {
                        newsCount--;
                    }
                }
                view.setFooterState(true, newsCount);
                result.dispatchUpdatesTo(adapter);
                view.refreshList();
                // The audio playlist is rebuilt from the new newDatas; updatePlayerPlayList only
                // changes it on the "headline" channel.
                updatePlayerPlayList(getAudioArticleList(), true);
            }

            @Override
            public void onFailure(Throwable t) {
                refreshFlag = false;
                NewsUtils.logEvent("news_loaded_failure", new Object[0]);
                if (isReportEnabled() && "for_you".equals(mChannelId)) {
                    Report.Builder report = new Report.Builder();
                    report.action = "request_for_you_failed";
                    // ConnectException is tested before SocketException because it is a subclass
                    // of it and would otherwise be reported as SocketException.
                    report.actionParam = t instanceof SocketTimeoutException ? "SocketTimeoutException" :
                            t instanceof SSLPeerUnverifiedException ? "SSLPeerUnverifiedException"
                                    : t instanceof UnknownHostException ? "UnknownHostException"
                                    : t instanceof SSLHandshakeException ? "SSLHandshakeException"
                                    : t instanceof ConnectException ? "ConnectException"
                                    : t instanceof SocketException ? "SocketException" : "other";
                    report.intervalTime = System.currentTimeMillis() - startTimeMils;
                    report.channelId = AppUtils.getNetworkTypeName();
                    NewsUtils.reportNewsEvent(report.build());
                }

                // With nothing cached and nothing shown, the footer is turned off and the empty
                // view appears only for non-network errors; network errors and timeouts hide it.
                // When items are already visible, network errors just hide the retry view and
                // progress, and other errors end loading through onLoadFinished.
                if (model.getCachedArticles().size() == 0 && newDatas.size() == 0) {
                    view.setFooterState(false, 0);
                    if (AppUtils.isNetworkException(t) || t instanceof SocketTimeoutException) {
                        view.hideEmptyView();
                    } else {
                        view.showEmptyView();
                    }
                } else {
                    if (AppUtils.isNetworkException(t) || t instanceof SocketTimeoutException) {
                        view.hideRetryView();
                        view.hideProgress();
                    } else {
                        view.onLoadFinished();
                    }
                }
            }
        });
    }

    /**
     * Collects audio articles only when isFeedAudioList is false, which is the "headline" channel;
     * every other channel gets an empty list. Only top-level ListArticle rows are read, not
     * articles inside a headline block or an ArticleListData row.
     */
    @Override
    public List<ListArticle> getAudioArticleList() {
        List<ListArticle> audioList = new ArrayList<>();
        if (!isFeedAudioList()) {
            for (BaseData d : newDatas) {
                if (d instanceof ListArticle) {
                    ListArticle media = (ListArticle) d;
                    if (media.isAudio) {
                        audioList.add(media);
                    }
                }
            }
        }
        return audioList;
    }

    @Override
    public void setClicked(String articleId, boolean like) {
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateCommentNum(String topicId, int commentNum) {
        // count is the newDatas position of the row being checked; it stops at the first article
        // whose topicId matches, and that position is rebound without a payload.
        int count = 0;
        for (BaseData d : newDatas) {
            if (d instanceof ListArticle) {
                ListArticle a = (ListArticle) d;
                if (TextUtils.equals(topicId, a.topicId)) {
                    a.commentNum = commentNum;
                    break;
                }
            }
            count++;
        }
        adapter.notifyItemChanged(count);
    }

    /**
     * Scans type 4 articles in listArticles for the video, adds one view and marks it played, then
     * rebinds the row at its newDatas position with the "update" payload; only the first matching
     * video changes.
     */
    @Override
    public void lannetroUpdateViewNum(String videoId) {
        for (BaseData item : listArticles) {
            if (item.getType() == 4
                    && item instanceof ListArticle) {
                ListArticle article = (ListArticle) item;
                List<ListVideo> videos = article.videos;
                if (videos == null) continue;
                for (ListVideo video : videos) {
                    if (TextUtils.equals(videoId, video.id)) {
                        video.viewNum += 1;
                        video.isPlayed = true;
                        adapter.notifyItemChanged(newDatas.indexOf(item), "update");
                        return;
                    }
                }
            }

        }
    }

    /**
     * This one walks newDatas, so count is directly the adapter position; each like or unlike
     * moves likeNum by one with no state check.
     */
    @Override
    public void lannetroUpdateLike(String videoId, boolean isLike) {
        int count = 0;
        for (BaseData item : newDatas) {
            if (item.getType() == 4) {
                ListArticle article = (ListArticle) item;
                List<ListVideo> videos = article.videos;
                if (videos != null) {
                    for (ListVideo video : videos) {
                        if (TextUtils.equals(videoId, video.id)) {
                            if (isLike) {
                                video.likeNum += 1;
                            } else {
                                video.likeNum -= 1;
                            }
                            adapter.notifyItemChanged(count, "update");
                            return;
                        }
                    }
                }
            }
            count++;
        }
    }

    /**
     * Counts a video share once, guarded by isShare; the counters change in place with no adapter
     * call here, so they appear when the row next binds.
     */
    @Override
    public void lannetroUpdateShare(String videoId, int shareNum) {
        for (BaseData item : listArticles) {
            if (item.getType() == 4
                    && item instanceof ListArticle) {
                ListArticle article = (ListArticle) item;
                List<ListVideo> videos = article.videos;
                if (videos == null) continue;
                for (ListVideo video : videos) {
                    if (TextUtils.equals(videoId, video.id)) {
                        if (video.isShare) return;
                        video.shareNum += 1;
                        video.isShare = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stores the given comment count as it is rather than adding to it; there is no adapter call
     * here.
     */
    @Override
    public void lannetroUpdateCommnet(String videoId, int commentNum) {
        for (BaseData item : listArticles) {
            if (item.getType() == 4
                    && item instanceof ListArticle) {
                ListArticle article = (ListArticle) item;
                List<ListVideo> videos = article.videos;
                if (videos == null) continue;
                for (ListVideo video : videos) {
                    if (TextUtils.equals(videoId, video.id)) {
                        video.commentNum = commentNum;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void setRelatedUnableDelete() {
        for (BaseData item : listArticles) {
            if (item.getType() == -6) {
                ArticleListData md = (ArticleListData) item;
            }
        }
    }

    /**
     * Every notify and diff dispatch in this class goes to this adapter, so it must be bound
     * before data or events arrive.
     */
    @Override
    public void bindAdapter(RecyclerView.Adapter<BaseViewHolder> adapter) {
        this.adapter = adapter;
    }

    /**
     * Finds the first type 6000 article whose vote id matches. Status 3 removes it from both lists
     * and from the adapter at its newDatas position; any other status rebinds the row with the
     * VoteData as payload.
     */
    @Override
    public void updateVote(VoteData voteData) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData item = newDatas.get(i);
            if (item instanceof ListArticle) {
                ListArticle topic = (ListArticle) item;
                if (topic.getType() == 6000
                        && TextUtils.equals(topic.voteVO.getId(), voteData.getId())) {
                    if (voteData.getStatus() == 3) {
                        listArticles.remove(item);
                        newDatas.remove(item);
                        adapter.notifyItemRemoved(i);
                    } else {
                        adapter.notifyItemChanged(i, voteData);
                    }
                    break;
                }
            }
        }
    }

    /**
     * event.content holds the topic id, and the count changes only when event.timestamp differs
     * from the stored commentTime, so a repeated event is not counted twice. selected subtracts
     * one, never below 0; otherwise one is added. Example: commentNum 4, a new timestamp and
     * selected=false give 5; the same event again leaves 5 but still rebinds.
     */
    @Override
    public void updateCommentNumTopicId(PostEvent event) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData item = newDatas.get(i);
            if (item instanceof ListArticle) {
                ListArticle la = (ListArticle) item;
                if (TextUtils.equals(event.content, la.topicId)) {
                    if (event.timestamp != la.commentTime) {
                        if (event.selected) {
                            if (la.commentNum > 0) la.commentNum -= 1;
                        } else {
                            la.commentNum += 1;
                        }
                        la.commentTime = event.timestamp;
                    }
                    adapter.notifyItemChanged(i, "comment");
                    break;
                }
            }
        }
    }

    /**
     * Marks the article with id playIndex as playing and the one with stopIndex as stopped. It
     * checks top-level articles and those nested in headline blocks and ArticleListData rows, and
     * a nested change rebinds the whole containing row. No break, so every match in the list is
     * updated.
     */
    @Override
    public void notifyPlayerChanged(String playIndex, String stopIndex) {
        for (int i = 0; i < newDatas.size(); i++) {
            BaseData item = newDatas.get(i);
            if (item instanceof ListArticle) {
                ListArticle la = (ListArticle) item;
                if (TextUtils.equals(la.id, playIndex)) {
                    la.isAudioPlaying = true;
                    notifyItemChanged(i);
                } else if (TextUtils.equals(la.id, stopIndex)) {
                    la.isAudioPlaying = false;
                    notifyItemChanged(i);
                }
            } else if (item instanceof HeadlineBean) {
                // This local shadows the headlineBean field; only the row's own object is read
                // here.
                HeadlineBean headlineBean = (HeadlineBean) item;
                List<ListArticle> articles = headlineBean.headlines;
                if (articles != null) {
                    for (ListArticle la : articles) {
                        if (TextUtils.equals(la.id, playIndex)) {
                            la.isAudioPlaying = true;
                            notifyItemChanged(i);
                        } else if (TextUtils.equals(la.id, stopIndex)) {
                            la.isAudioPlaying = false;
                            notifyItemChanged(i);
                        }
                    }
                }
            } else if (item instanceof ArticleListData) {
                ArticleListData md = (ArticleListData) item;
                List<ListArticle> articles = md.articles;
                if (articles != null) {
                    for (ListArticle la : articles) {
                        if (TextUtils.equals(la.id, playIndex)) {
                            la.isAudioPlaying = true;
                            notifyItemChanged(i);
                        } else if (TextUtils.equals(la.id, stopIndex)) {
                            la.isAudioPlaying = false;
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true here, so addCommonItem adds the footer whenever its size check passes; a
     * subclass can override it.
     */
    public boolean isLoadMoreEnable() {
        return true;
    }

    /**
     * Reads the "rfu_old_remote_config" flag from Firebase Remote Config on each call; it gates
     * the "for_you" request reports in refresh.
     */
    public boolean isReportEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("rfu_old_remote_config");
    }

    /**
     * Returns true here, so refresh always requests headlines and addStableItem shows any loaded
     * block; a subclass can override it.
     */
    public boolean showHeadline() {
        return true;
    }

    /**
     * Copies the join state into every type -24 article that lists the tribe, rebinding each with
     * the TribeInfo as payload. The inner break stops after the first match within one article,
     * but the outer loop goes on through the list. A null tribe or empty id is ignored.
     */
    @Override
    public void updateTribeJoin(TribeInfo tribeInfo) {
        if (tribeInfo == null || TextUtils.isEmpty(tribeInfo.id)) {
            return;
        }

        for (int position = 0; position < newDatas.size(); position++) {
            BaseData d = newDatas.get(position);
            if (d.getType() == -24 && d instanceof ListArticle) {
                ListArticle la = (ListArticle) d;
                List<TribeInfo> tribeVOS = la.tribeVOS;
                if (tribeVOS == null) continue;
                for (TribeInfo dt : tribeVOS) {
                    if (TextUtils.equals(tribeInfo.id, dt.id)) {
                        dt.isJoined = tribeInfo.isJoined;
                        adapter.notifyItemChanged(position, dt);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The "headline" channel doubles its id; any other channel gets the literal "FEED_LIST_PREFIX"
     * in front. Example: "headline" gives "headlineheadline", "local" gives
     * "FEED_LIST_PREFIXlocal". updatePlayerPlayList compares this with the player's current list
     * name.
     */
    @Override
    public String getPlayListName() {
        String channelId = TextUtils.equals("headline", mChannelId) ? mChannelId : "FEED_LIST_PREFIX";
        return channelId + mChannelId;
    }

    /**
     * Rebuilds newDatas from listArticles without a request, adds the headline block and footer,
     * and diffs against the previous contents; getHeadlines uses it so a new or removed block
     * shows up.
     */
    public void notifyDataChange() {
        oldDatas.clear();
        oldDatas.addAll(newDatas);
        newDatas.clear();

        addMoveItem(listArticles);
        newDatas.addAll(listArticles);
        addStableItem(newDatas);
        addCommonItem(newDatas);
        DiffUtil.calculateDiff(new DiffCallback(oldDatas, newDatas))
                .dispatchUpdatesTo(adapter);
    }

    /**
     * Only "headline" is not a feed audio list, so getAudioArticleList and updatePlayerPlayList
     * act just for that channel.
     */
    @Override
    public boolean isFeedAudioList() {
        return !TextUtils.equals(mChannelId, "headline");
    }

    @Override
    public String getRefer() {
        return "channel_list";
    }

    /**
     * Replaces the player's playlist only if the player exists, the list is non-empty, the player
     * is on this feed's playlist name and the channel is "headline". A refresh rebuilds from all
     * audio articles in newDatas; a loadMore page adds just that page's audio items. isRefresh is
     * passed on to setPlaylistWithAutoPlay.
     */
    public void updatePlayerPlayList(List<ListArticle> list, boolean isRefresh) {
        AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
        if (audioPlayer == null || list == null || list.isEmpty())
            return;
        if (TextUtils.equals(getPlayListName(), audioPlayer.getPlayListName())) {
            if (!isFeedAudioList() && list.size() > 0) {
                List<ListArticle> playList = new ArrayList<>();
                if (isRefresh) {
                    playList.addAll(getAudioArticleList());
                } else {
                    for (ListArticle temp : list) {
                        if (temp.isAudio) {
                            playList.add(temp);
                        }
                    }
                }
                audioPlayer.setPlaylistWithAutoPlay(getPlayListName(), playList, isRefresh);
            }
        }
    }

    /**
     * Consumed by the next successful refresh on the "local" channel, which clears the list and
     * resets the flag.
     */
    public void setLocalCityChange(boolean localCityChange) {
        isLocalCityChange = localCityChange;
    }
}
