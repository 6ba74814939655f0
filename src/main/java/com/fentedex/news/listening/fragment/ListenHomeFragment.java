/*
 * Shows the listening home page as a pull-to-refresh RecyclerView whose adapter reads its data
 * from ListenHomePagePresenter. initView wires the refresh header, the adapter and a set of
 * placeholder states, then subscribes to two RxBus events. loadData asks the presenter for
 * subscribed authors and channel config. The presenter reports back through showLoading,
 * hideLoading and openActivity, which redraw the list, end the refresh animation or switch the
 * placeholder state. The tip held by the presenter is hidden whenever the page leaves the screen,
 * and the bus subscriptions end in onDestroy.
 */
package com.fentedex.news.listening.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.listening.adapter.ListenHomeAdapter;
import com.fentedex.news.listening.model.ListenHomeModel;
import com.fentedex.news.listening.presenter.ListenHomePagePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import event.SimpleEvent;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.podcast.view.contract.PodcastDetailView;
import app.message.FollowLabelEvent;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.FlowableTransformer;

public class ListenHomeFragment extends BaseFragment<ListenHomePagePresenter, ListenHomeModel> implements OnRefreshListener, PodcastDetailView {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public ListenHomeAdapter adapter;
    public AdapterHelper stateLayout;

    /**
     * Collects the two bus subscriptions made in initView so onDestroy can release them together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listen_home, container, false);
    }

    @Override
    public void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        NewsHeader header = new NewsHeader(getContext());
        header.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is used; there is no paging on this page, so every refresh
        // reloads everything through loadData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);

        // The presenter is handed to the adapter so rows can read presenter data and call it
        // directly.
        adapter = new ListenHomeAdapter(getActivity(), this, mPresenter);
        recyclerView.setAdapter(adapter);

        // Placeholder states shown over the refresh layout; loading is the default one
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.callbacks.add(new LoadingPlaceholder());
        builder.callbacks.add(new RefreshErrorState(R.string.no_related_content));
        builder.callbacks.add(new WithdrawErrorState());
        builder.callbacks.add(new NetworkErrorState());
        builder.defaultCallback = LoadingPlaceholder.class;
        // Retry callback from an error placeholder: switch back to the loading state and reload.
        // The null check covers a callback that fires before register returns and stateLayout is
        // assigned.
        stateLayout = builder.build().register(refreshLayout, reloadView -> {
            if (stateLayout != null) {
                stateLayout.layout.openStateItem(LoadingPlaceholder.class);
                loadData();
            }
        });

        // A follow change refetches authors only when its label is of type "Audio"; events with no
        // labelData or any other type are ignored.
        disposables.add(RxBus.Holder.INSTANCE.observe(FollowLabelEvent.class).compose(NewsUtils::applySchedulers).subscribe(event -> {
            if (event.labelData != null && TextUtils.equals(event.labelData.followType, "Audio")) {
                mPresenter.getListenAuthors();
            }
        }));

        // Any SimpleEvent redraws only adapter position 0, and only while the presenter holds a
        // non-empty subscribed list; a null or empty list leaves the adapter alone.
        disposables.add(RxBus.Holder.INSTANCE.observe(SimpleEvent.class).compose(NewsUtils::applySchedulers).subscribe(event -> {
            if (adapter != null && mPresenter.getSubscribedList() != null
                    && mPresenter.getSubscribedList().followLabelDataList != null
                    && mPresenter.getSubscribedList().followLabelDataList.size() > 0) {
                adapter.notifyItemChanged(0);
            }
        }));
    }

    @Override
    public void loadData() {
        // Both requests go out back to back; this code sets no order between their results.
        mPresenter.getListenAuthors();
        mPresenter.getListenChannelConfig();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down runs the same full reload as the first load.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment, for example when switching tabs, dismisses the tip.
        if (hidden) {
            mPresenter.hideTipView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop dismisses the tip only while the fragment is visible, since a hidden fragment
        // already did so in onHiddenChanged.
        if (!isHidden()) {
            mPresenter.hideTipView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends both bus subscriptions so events stop reaching this fragment and its presenter
        // after destruction.
        RxBus.disposeResource(disposables);
    }

    @Override
    public void showLoading() {
        // The presenter calls this to redraw the whole list; before initView the adapter is null
        // and nothing happens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoading() {
        // Ends the pull-down animation as a success; this relies on initView having set
        // refreshLayout.
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void openActivity(Class<? extends CommentItem> event) {
        // Switches the placeholder state to the given class; it does nothing before initView has
        // built stateLayout.
        if (this.stateLayout != null) {
            this.stateLayout.layout.openStateItem(event);
        }
    }
}
