/*
 * Drives the explore screen. loadExploreData fetches the first page of follow labels, and
 * FollowLabelObserver turns a successful response into follow items. rebuildItems then merges
 * modules, a title, the banner and those follow items into the single items list the adapter
 * shows. Each rebuild copies the old list into previousItems and pushes a DiffUtil result to
 * adapter, so adapter must be assigned before the first response. Load failures go to
 * handleLoadError, which picks a full-screen error state or a toast depending on whether anything
 * is already listed.
 */
package com.fentedex.news.explore.presenter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.DiffCallback;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.explore.contract.ExploreContract;
import com.fentedex.news.explore.data.ExploreBannerData;
import com.fentedex.news.explore.data.ExploreFollowData;
import com.fentedex.news.explore.data.ExploreModuleData;
import com.fentedex.news.explore.data.ExploreTitleData;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.explore.view.ExploreView;
import app.core.news.ui.state.content.ContentState;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import app.context.AppContext;

public class ExplorePresenter extends ExploreContract.Presenter {
    public List<ExploreModuleData> moduleData = new ArrayList<>();
    public List<BaseData> followData = new ArrayList();
    public List<BaseData> previousItems = new ArrayList();
    public List<BaseData> items = new ArrayList();
    public RecyclerView.Adapter adapter = null;
    /**
     * Holds the last label of the most recent non-empty page; an empty page leaves the previous
     * value in place.
     */
    public FollowLabelData lastFollowLabel = null;
    public ExploreBannerData banner = null;
    public long lastUpdateTime = System.currentTimeMillis();

    public class FollowLabelObserver implements Observer<BaseResponse<List<FollowLabelData>>> {
        public FollowLabelObserver() {
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            ExplorePresenter.this.addDisposable(disposable);
        }

        @Override
        public void onNext(BaseResponse<List<FollowLabelData>> baseResponse) {
            List data;
            // Only bizCode 10000 is handled; any other code changes neither the lists nor the
            // view.
            if (baseResponse.bizCode == 10000) {
                // A null payload is treated as an empty page, which still clears followData.
                if (baseResponse.data == null) {
                    data = new ArrayList();
                } else {
                    data = baseResponse.data;
                }
                if (!data.isEmpty()) {
                    ExplorePresenter.this.lastFollowLabel = (FollowLabelData) data.get(data.size() - 1);
                }
                ExplorePresenter.this.followData.clear();
                Iterator iterator = data.iterator();
                while (iterator.hasNext()) {
                    ExplorePresenter.this.followData.add(new ExploreFollowData((FollowLabelData) iterator.next()));
                }
                ExplorePresenter.rebuildItems(ExplorePresenter.this);
                ExploreView view = ExplorePresenter.this.getView();
                if (view != null) {
                    // An empty list after the rebuild means there is nothing at all to show, so
                    // the refresh error state replaces the content.
                    if (ExplorePresenter.this.items.isEmpty()) {
                        view.showItemType(RefreshErrorState.class);
                    } else {
                        view.showItemType(ContentState.class);
                        view.showLoading();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            ExplorePresenter.handleLoadError(ExplorePresenter.this, error, false);
        }

        @Override
        public void onComplete() {
        }
    }

    public void loadExploreData() {
        this.lastUpdateTime = System.currentTimeMillis();
        // An empty start ID and an empty category request the first page, with at most 24 labels.
        this.model.fetchFollowLabels("", "", 24).subscribe(new FollowLabelObserver());
    }

    /**
     * With nothing listed, the error replaces the content, and a ConnectException selects the
     * network state. Otherwise a toast appears and the current items stay visible. The showContent
     * flag decides whether showContent or showLoading is called afterwards.
     */
    public static void handleLoadError(ExplorePresenter explorePresenter, Throwable error, boolean showContent) {
        ExploreView view = explorePresenter.getView();
        if (view != null) {
            if (explorePresenter.items.isEmpty()) {
                if (error instanceof ConnectException) {
                    view.showItemType(NetworkErrorState.class);
                } else {
                    view.showItemType(WithdrawErrorState.class);
                }
            } else if (error instanceof ConnectException) {
                view.showToast(AppContext.instance.getString(R.string.no_connect));
            } else {
                view.showToast(AppContext.instance.getString(R.string.time_out));
            }
            if (showContent) {
                view.showContent();
            } else {
                view.showLoading();
            }
        }
    }

    @Override
    public BaseData getItem(int i) {
        // An out-of-range position, including any position on an empty list, yields null instead
        // of throwing.
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    public static void rebuildItems(ExplorePresenter explorePresenter) {
        explorePresenter.previousItems.clear();
        explorePresenter.previousItems.addAll(explorePresenter.items);
        // Each insert goes in at index 0 in reverse order, which yields modules, then title, then
        // banner, then follows. For example, 2 modules, a banner and 3 follows give 7 items: m1,
        // m2, title, banner, f1, f2, f3.
        explorePresenter.items.clear();
        explorePresenter.items.addAll(explorePresenter.followData);
        List<BaseData> list = explorePresenter.items;
        if (explorePresenter.banner != null) {
            list.add(0, explorePresenter.banner);
        }
        // The title appears only when something sits beneath it: a banner or at least one follow
        // item.
        if (explorePresenter.banner != null || explorePresenter.followData.size() > 0) {
            list.add(0, new ExploreTitleData(AppContext.instance.getString(R.string.explore_more)));
        }
        List<ExploreModuleData> modules = explorePresenter.moduleData;
        if (modules != null) {
            list.addAll(0, modules);
        }
        DiffUtil.calculateDiff(new DiffCallback(explorePresenter.previousItems, explorePresenter.items)).dispatchUpdatesTo(explorePresenter.adapter);
    }
}
