/*
 * Runs the explore screen: a six-column grid inside a SmartRefreshLayout, with a state layout that
 * swaps in loading, empty and error placeholders. Pull-to-refresh and the retry action both call
 * loadData, which starts the banner, module-list and explore-data loads. Reaching the end calls
 * onLoadMore, which pages follow labels 24 at a time after the presenter's last label. The view
 * methods showLoading, showEmpty, showContent, refreshContent and showItemType end the refresh or
 * load-more animations and pick the placeholder. onResume reloads the explore data only when the
 * presenter's last update is more than twenty minutes old.
 */
package com.fentedex.news.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.news.explore.adapter.ExploreAdapter;
import com.fentedex.news.explore.model.ExploreModel;
import com.fentedex.news.explore.presenter.ExplorePresenter;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.explore.ExploreSpanSizeLookup;
import app.explore.callback.BannerObserver;
import app.explore.callback.FollowObserver;
import app.explore.callback.ModuleListObserver;
import app.explore.view.ExploreView;
import app.offline.select.AppUtils;
import app.ui.views.LoadMoreFooter;
import app.report.exposure.ExposureTracker;
import app.report.exposure.task.view.ExposableView;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.WithdrawErrorState;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * a(i) pages more follow labels and b(i) reloads everything. This instance is registered with
 * refreshLayout.setOnRefreshLoadMoreListener(this) in initView.
 */
public class ExploreFragment extends BaseFragment<ExplorePresenter, ExploreModel> implements OnRefreshLoadMoreListener, ExploreView {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadMoreFooter footer;
    public View rootView;
    /**
     * Set by initAdapterHelper and null before that, which showItemType and the retry action
     * check.
     */
    public AdapterHelper adapterManager;

    /**
     * Static access to the fragment's presenter for callers outside its class hierarchy.
     */
    public static BasePresenter presenterOf(ExploreFragment fragment) {
        return fragment.mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so onHiddenChanged can tell whether the view has been created yet.
        rootView = inflater.inflate(R.layout.fragment_explore, container, false);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        boolean visible = !hidden;
        if(null != rootView){
            // Passes the new visibility to each exposure-tracked child; a nested RecyclerView has
            // its ExCardView children told too, one level deep only.
            for (int i=0; i<recyclerView.getChildCount();i++){
                View view = recyclerView.getChildAt(i);
                if(view instanceof ExposableView){
                    ((ExposableView) view).onExposureVisibleChanged(visible);
                }else if(view instanceof RecyclerView){
                    // The local variable shadows the field and refers only to the nested list.
                    RecyclerView recyclerView = (RecyclerView) view;
                    for(int j=0;j<recyclerView.getChildCount();j++){
                        View childView = recyclerView.getChildAt(j);
                        if(childView instanceof ExCardView){
                            ((ExCardView) childView).onExposureVisibleChanged(visible);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment runs the staleness check, not a full reload.
        refreshIfStale();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setViewTopInset(getActivity(), view.findViewById(R.id.view_status_bar));
        // recyclerView must already be set by initView, or the tracker has no list to listen to.
        new ExposureTracker().attachScrollListener(recyclerView);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        NewsHeader header = new NewsHeader(getContext());
        header.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(header);
        footer = new LoadMoreFooter(getContext());
        footer.setNoMoreDataText(getString(R.string.no_more_info));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // With auto load-more on, onLoadMore runs when the list end comes into view, without a
        // drag.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The adapter reads straight from the presenter; initAdapterHelper must come after this
        // because it attaches to refreshLayout.
        recyclerView.setAdapter(new ExploreAdapter(mPresenter));
        initAdapterHelper();
        // Six spans let ExploreSpanSizeLookup build rows of one, two, three or six equal items (6,
        // 3, 2 or 1 spans each).
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new ExploreSpanSizeLookup(this));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        FollowLabelData lastLabel = mPresenter.lastFollowLabel;
        String id = "";
        String type = "";
        // With no last label, id and type are sent as empty strings; otherwise paging continues
        // from that label's id and follow type.
        if (lastLabel != null) {
            id = lastLabel.id;
            type = lastLabel.followType;
        }
        // 24 is the page size requested; FollowObserver gets the presenter so it can store the
        // result.
        mPresenter.model.fetchFollowLabels(id, type, 24).subscribe(new FollowObserver(mPresenter));
    }

    @Override
    public void showLoading() {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void showEmpty() {
        // Load-more is closed as exhausted first; the footer text is then chosen from the current
        // item count.
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (null == footer) return;
        // With items already on screen the footer shows the no-more-info text; with none it is
        // blank.
        if (mPresenter.items.size() > 0) {
            footer.setNoMoreDataText(AppContext.context.getString(R.string.no_more_info));
        } else {
            footer.setNoMoreDataText("");
        }
        footer.setNoMoreData(true);
    }

    @Override
    public void showContent() {
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Same full reload that the state layout's retry action starts.
        loadData();
    }

    public final void refreshIfStale() {
        // No presenter yet means nothing to refresh.
        if (mPresenter == null) return;
        long currentTime = System.currentTimeMillis();
        // 20 * 60 * 1000 = 1,200,000 ms; an update 25 minutes old triggers a reload, one 15
        // minutes old does not. Only the explore data is reloaded here, not banners or modules.
        if (currentTime - mPresenter.lastUpdateTime > 20 * 60 * 1000) {
            mPresenter.loadExploreData();
        }
    }

    /**
     * Banners or modules changed the list: the pull-to-refresh ends and a list with items shows.
     */
    @Override
    public void refreshContent() {
        refreshLayout.finishRefresh(true);
        // With no items, the state layout keeps whichever placeholder it shows now.
        if (!mPresenter.items.isEmpty()) {
            showItemType(ContentState.class);
        }
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void loadData() {
        // The three loads start one after another without waiting for each other, and each result
        // arrives through its own observer.
        mPresenter.model.fetchCommonConfigs().subscribe(new BannerObserver(mPresenter));
        mPresenter.model.fetchExploreConfigs().subscribe(new ModuleListObserver(mPresenter));
        mPresenter.loadExploreData();
    }

    private void initAdapterHelper() {
        StateLayoutBuilder stateLayoutBuilder = new StateLayoutBuilder();
        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        // Four states are registered in order: loading, a refresh error with the
        // no-related-content text, a withdraw error and a network error; loading shows first.
        stateLayoutBuilder.states.add(loadingPlaceholder);
        RefreshErrorState emptyState = new RefreshErrorState(R.string.no_related_content);
        stateLayoutBuilder.states.add(emptyState);
        WithdrawErrorState refreshErrorState = new WithdrawErrorState();
        stateLayoutBuilder.states.add(refreshErrorState);
        NetworkErrorState networkErrorState = new NetworkErrorState();
        stateLayoutBuilder.states.add(networkErrorState);
        stateLayoutBuilder.defaultState = LoadingPlaceholder.class;
        // The lambda is the retry action. It checks adapterManager because that field is assigned
        // only when attach returns; it then shows loading again and reloads everything.
        adapterManager = stateLayoutBuilder.build().attach(refreshLayout, v -> {
                    if (adapterManager != null) {
                        adapterManager.stateLayout.showState(LoadingPlaceholder.class);
                        loadData();
                    }
                });
    }

    @Override
    public void showItemType(Class<? extends CommentItem> placeholderClass) {
        // Calls made before initAdapterHelper has run do nothing.
        if (adapterManager != null)
            adapterManager.stateLayout.showState(placeholderClass);
    }
}
