/*
 * Loads the list behind a podcast category screen into followLabelDataList and reports outcomes to
 * a PodcastListPresenter view. With isPodCast set, it pages a channel's podcast list 20 at a time,
 * using lastId as a cursor that restarts at "first" on refresh. Otherwise it fetches the user's
 * followed audio items in one call and marks those updated since the stored subscriptions.
 * Responses arrive through RxJava on the schedulers NewsUtils applies. Errors with no data yet
 * open a full-screen state, while errors over existing data only show a message.
 */
package com.fentedex.news.listening.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import subscription.SubscriptionManager;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.ui.emptystate.NoInternetCallback;
import app.podcast.view.contract.PodcastCategoryDataSource;
import app.podcast.view.contract.PodcastListPresenter;
import app.offline.select.AppUtils;
import app.context.AppContext;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PodCastCategoryPresenter implements PodcastCategoryDataSource {
    public final PodcastListPresenter view;
    public final String channelId;
    public final boolean isPodCast;

    /**
     * Paging cursor: "first" asks for the first page; after a non-empty response it holds the id
     * of the last loaded item.
     */
    public String lastId = "first";
    public List<FollowLabelData> followLabelDataList = new ArrayList<>();

    //首次加载时不提示更新数量
    public boolean isFirst;

    public PodCastCategoryPresenter(PodcastListPresenter view, String channelId, boolean isPodCast) {
        this.view = view;
        this.channelId = channelId;
        this.isPodCast = isPodCast;
    }

    @Override
    public List<FollowLabelData> getFollowLabelData() {
        return followLabelDataList;
    }

    @Override
    public void refresh() {
        // Resetting lastId before loadData makes the podcast request start over; the follows
        // request does not take it.
        lastId = "first";
        loadData();
    }

    @SuppressLint("CheckResult")
    private void loadData() {
        // Podcast mode asks for 20 items after lastId; follows mode has no cursor.
        io.reactivex.Observable<BaseResponse<List<FollowLabelData>>> observable = isPodCast ? ApiClient.createApi(ApiService.class)
                .getPodCastList(channelId, lastId, 20)
                : ApiClient.createApi(ApiService.class)
                .userFollows("Audio", null);
        observable
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> response) {
                        // On a business error with nothing shown, the full-screen state is chosen
                        // by connectivity. Otherwise the list stays and the view gets a failed
                        // result plus messages.
                        if (10000 != response.bizCode) {
                            if (followLabelDataList.isEmpty()) {
                                //当且没有数据的时候才显示这些状态
                                view.openActivity(AppUtils.isNetworkConnected(AppContext.context) ? WithdrawErrorCallback.class : NoInternetCallback.class);
                            } else {
                                view.onLoadResult(false, 0);
                                if (!AppUtils.isNetworkConnected(AppContext.context)) {
                                    view.onCategorySelected(R.string.no_internet);
                                }
                                view.onCategorySelected(R.string.network_failed);
                            }
                            return;
                        }
                        // An empty response with nothing shown opens the retry state; over
                        // existing data it reports zero new items and keeps the list.
                        if (response.data.isEmpty()) {
                            if (followLabelDataList.isEmpty()) {
                                view.openActivity(RetryCallback.class);
                            } else {
                                view.onLoadResult(true, 0);
                            }
                            return;
                        }
                        // Refresh replaces rather than appends, and the previous items are dropped
                        // only after a non-empty successful response.
                        followLabelDataList.clear();
                        if (!isPodCast) {
                            // Update flags are computed only for followed items, against the
                            // stored subscriptions.
                            filterUpdateTimeStatus(response.data);
                        }
                        followLabelDataList.addAll(response.data);
                        //用来显示更新了多少个
                        if (!isFirst && followLabelDataList.size() > 0) {
                            // Reports the size of the fresh response, e.g. 20 items gives 20; the
                            // call is skipped while isFirst is set.
                            view.onLoadResult(true, response.data.size());
                        }
                        view.refreshList();
                        view.showLoading();
                        isFirst = false;
                        //lastId重置成最后一个Id
                        lastId = followLabelDataList.get(followLabelDataList.size() - 1).id;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors use the same split as business errors: a full-screen
                        // state when empty, a failed result and message otherwise.
                        if (followLabelDataList.isEmpty()) {
                            view.openActivity(AppUtils.isNetworkConnected(AppContext.context) ? WithdrawErrorCallback.class : NoInternetCallback.class);
                        } else {
                            view.onLoadResult(false, 0);
                            view.onCategorySelected(R.string.network_failed);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void loadMore() {
        if (!isPodCast) {
            view.hideLoading();
            return;
        }
        io.reactivex.Observable<BaseResponse<List<FollowLabelData>>> observable = isPodCast ? ApiClient.createApi(ApiService.class)
                .getPodCastList(channelId, lastId, 20)
                : ApiClient.createApi(ApiService.class)
                .userFollows("Audio", null);
        observable
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> response) {
                        if (10000 != response.bizCode) {
                            view.onCategorySelected(R.string.network_failed);
                            view.loadMore();
                            return;
                        }
                        if (response.data.isEmpty()) {
                            view.hideLoading();
                            return;
                        }
                        // Appending without a clear keeps earlier pages. lastId advances only on a
                        // non-empty page, so a failed request is repeated with the same cursor.
                        followLabelDataList.addAll(response.data);
                        lastId = followLabelDataList.get(followLabelDataList.size() - 1).id;
                        view.showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCategorySelected(R.string.network_failed);
                        view.loadMore();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 更新标识
     */
    private void filterUpdateTimeStatus(@NonNull List<FollowLabelData> newData) {
        // Sets isNew when an item's lastUpdateTime is later than that of the stored subscription
        // with the same id, e.g. 2000 against 1500. Equal or older times, and ids not stored,
        // leave isNew unchanged. Only the first 50 response items are checked, each against every
        // stored subscription.
        List<FollowLabelData> oldData = SubscriptionManager.getSubscriptions();
        //最多只取前50个
        for (int i = 0; i < newData.size() && i < 50; i++) {
            FollowLabelData newDataItem = newData.get(i);
            for (FollowLabelData oldDataItem : oldData) {
                if (TextUtils.equals(newDataItem.id, oldDataItem.id)) {
                    //当更新时间大于旧数据里的时间,表明有最新数据更新
                    if (newDataItem.lastUpdateTime > oldDataItem.lastUpdateTime) {
                        newDataItem.isNew = true;
                    }
                }
            }
        }

    }
}
