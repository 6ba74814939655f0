/*
 * Shows a paged list of entries for one live id taken from the "live_id" argument, with
 * pull-to-refresh, load-more at the end of the list and full-screen placeholder states. Opening,
 * refreshing, retrying and changing the sort order all go through loadData, which requests the
 * first page. Scrolling to the end goes through onLoadMore, which requests the next page. Each
 * response goes to an observer bound to the presenter. The presenter then calls back into
 * showList, showNoMoreData, showRefreshSuccess or showTab to end the animations or swap
 * placeholders. The fragment also pauses or releases the shared PlayerController as its lifecycle
 * changes, and on every pause it reports how long it was visible.
 */
package com.fentedex.news.lorvazo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.widget.SimpleDecoration;
import com.fentedex.news.lorvazo.adapter.LorvaZoListAdapter;
import com.fentedex.news.lorvazo.model.LorvaZoListModel;
import com.fentedex.news.lorvazo.presenter.LorvaZoListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.report.ReportBuilder;
import app.identity.NewsUtils;
import app.lorvazo.view.LorvaZoListView;
import app.lorvazo.listener.LorvaZoListLoadMoreObserver;
import app.lorvazo.listener.LorvaZoListRefreshObserver;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder.StateViewBuilder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.util2.TimeUtils;
import app.media.PlayerController;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class LorvaZoListFragment extends BaseFragment<LorvaZoListPresenter, LorvaZoListModel>
        implements LorvaZoListView, OnRefreshLoadMoreListener {

    public SmartRefreshLayout refreshLayout;
    public LoadMoreFooter footer;
    public RecyclerView recyclerView;
    public AdapterHelper adapterHelper;
    /**
     * Stays null when the fragment has no arguments; it is sent with every list request and as the
     * item id of the pause report.
     */
    public String liveId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            liveId = getArguments().getString("live_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_live_list, container, false);
    }

    /**
     * 0 shows the descending icon and 1 the ascending icon; it is passed as the sort argument of
     * the first-page request.
     */
    public int sortOrder = 0;
    public AppCompatImageView sortIcon;

    /**
     * Set when the fragment is constructed and reset in onResume, so onPause measures time since
     * the latest resume.
     */
    public long resumeTime = System.currentTimeMillis();

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // Sorting is only wired up inside LorvaZoActivity, whose order button is reused as the
        // sort icon.
        if (getActivity() instanceof LorvaZoActivity) {
            sortIcon = ((LorvaZoActivity) getActivity()).orderButton;
            // The icon is set from the current value, so it matches the order the next loadData
            // will request.
            if (sortOrder == 1) {
                sortIcon.setImageResource(R.drawable.ic_sort_asc);
            } else if (sortOrder == 0 ){
                sortIcon.setImageResource(R.drawable.ic_sort_desc);
            }
            sortIcon.setOnClickListener(view -> {
                // Taps for which isRapidClick returns true are ignored, so a burst of taps does
                // not start several reloads.
                if (!TimeUtils.isRapidClick()){
                    // The old rows and page token are dropped before reloading so that new pages
                    // are not appended to the other order's list; the player is paused because the
                    // row that was playing is gone.
                    mPresenter.articles.clear();
                    mPresenter.pageToken = "first";
                    if (mPresenter.adapter != null){
                        mPresenter.adapter.notifyDataSetChanged();
                        PlayerController.obtain(AppContext.context).pause();
                    }
                    // Toggles 0 to 1 and 1 to 0; any other value is left as it is and only the
                    // reload happens.
                    if (sortOrder == 0) {
                        sortOrder = 1;
                        sortIcon.setImageResource(R.drawable.ic_sort_asc);
                    } else if (sortOrder == 1) {
                        sortOrder = 0;
                        sortIcon.setImageResource(R.drawable.ic_sort_desc);
                    }
                    if (adapterHelper != null){
                        adapterHelper.stateLayout.showState(LoadingPlaceholder.class);
                    }
                    // Clears a previous end-of-list state so load-more works again for the new
                    // order, and ends any refresh animation still running.
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishRefresh();
                    loadData();
                }
            });
        }

        NewsHeader newHeader = new NewsHeader(getContext());
        newHeader.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(newHeader);

        footer = new LoadMoreFooter(getContext());
        footer.setNoMoreDataText(getString(R.string.no_more_info));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // Keeps the footer in view after the last page so its no-more-data text stays visible.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The adapter constructor also stores itself on the presenter, which is how the presenter
        // notifies the list.
        recyclerView.setAdapter(new LorvaZoListAdapter(getActivity(), mPresenter));
        recyclerView.addItemDecoration(new SimpleDecoration(getContext()));
        // placeholder states shown over the refresh layout, loading is the default
        StateViewBuilder stateBuilder = new StateViewBuilder();
        stateBuilder.states.add(new LoadingPlaceholder());
        stateBuilder.states.add(new RefreshErrorState(R.string.no_related_content));
        stateBuilder.states.add(new WithdrawErrorState());
        stateBuilder.states.add(new NetworkErrorState());
        stateBuilder.defaultState = LoadingPlaceholder.class;
        // The retry callback tests the field because it is a lambda over adapterHelper, which is
        // only assigned once register returns.
        adapterHelper = stateBuilder.build().register(refreshLayout, v -> {
            if (adapterHelper != null) {
                adapterHelper.stateLayout.showState(LoadingPlaceholder.class);
                loadData();
            }
        });
    }

    @Override
    public void loadData(){
        // pageIndex is given the sort order here, and onLoadMore sends it in the sort position, so
        // later pages keep the order of the first.
        mPresenter.pageIndex = sortOrder;
        mPresenter.pageToken = "first";
        // Requests 10 entries starting from the "first" token; the refresh observer works with the
        // presenter to fill the list.
        mPresenter.model.getLiveList(liveId, "first", 10, sortOrder)
                .subscribe(new LorvaZoListRefreshObserver(mPresenter));
    }

    @Override
    public void showNoMoreData() {
        // The footer text is emptied when the list has no items, so an empty list does not show a
        // no-more-data message.
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (footer == null ) return;
        if (mPresenter.getItemCount() > 0) {
            footer.setNoMoreDataText(AppContext.context.getString(R.string.no_more_info));
        } else {
            footer.setNoMoreDataText("");
        }
        footer.setNoMoreData(true);
    }

    @Override
    public void showRefreshSuccess() {
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void showList() {
        // Ends the load-more animation as successful once the presenter has appended a page.
        refreshLayout.finishLoadMore(true);
    }

    @Override
    public void showTab(Class<? extends CommentItem> clazz) {
        if (adapterHelper != null) {
            adapterHelper.stateLayout.showState(clazz);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player obtained with the application context once the fragment is
        // destroyed.
        PlayerController.obtain(AppContext.context).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerController.obtain(AppContext.context).pause();
        // Reports the time since the last resume (or since construction) with fixed code values; a
        // zero or negative interval sends nothing.
        long now = System.currentTimeMillis();
        long interval = now - resumeTime;
        if (interval > 0) {
            ReportBuilder report = new ReportBuilder();
            report.itemId = liveId;
            report.sourceType = "9";
            report.action = "03";
            report.refer = "refer_article_detail";
            report.intervalTime = interval;
            NewsUtils.reportNewsEvent(report.build());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Continues with the token and index left by the previous request; the load-more observer
        // appends the result through the presenter.
        mPresenter.model.getLiveList(liveId, mPresenter.pageToken, 10, mPresenter.pageIndex)
                .subscribe(new LorvaZoListLoadMoreObserver(mPresenter));
    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Inside LorvaZoActivity a refresh also reloads the live detail before the first page is
        // requested again.
        if (getActivity() instanceof LorvaZoActivity){
            ((LorvaZoActivity) getActivity()).loadLiveDetail();
        }
        loadData();
    }

}
