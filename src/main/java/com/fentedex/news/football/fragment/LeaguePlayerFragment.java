/*
 * Shows the players of one league, using the league id from the "followLabelData" argument read in
 * onCreateView. A state layout with loading, empty and error states becomes the fragment's root,
 * and its callback shows loading and calls loadData again. loadData sends a view report on its
 * first call, then requests the player list for the league. Any bizCode other than 10000 is turned
 * into an error. A non-empty list is shown through LeaguePlayerAdapter with a 1dp divider, while
 * an empty or null list shows the empty state. Every error shows WithdrawErrorState.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.football.adapter.LeaguePlayerAdapter;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.List;

import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.offline.select.AppUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LeaguePlayerFragment extends LazyBaseFragment implements OnRefreshListener {

    public AdapterHelper pageState;
    /**
     * Read from the "followLabelData" argument. When it is null, the report is sent with a null
     * item id and no request is made.
     */
    public String leagueId;
    public SmartRefreshLayout refreshLayout;
    public NewsHeader header;
    public RecyclerView recyclerView;
    /**
     * Makes the view report go out only on the first loadData call, not on retries.
     */
    public boolean dataLoaded;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        // Refresh is disabled here, so onRefresh runs only if refresh is enabled again elsewhere.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        header = v.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        recyclerView = v.findViewById(R.id.ry_player);
    }

    @Override
    public void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            Report.Builder builder = new Report.Builder();
            builder.itemId = leagueId;
            builder.channelId = "players";
            builder.action = "03";
            builder.refer = "league_detail";
            builder.sourceType = "3";
            NewsUtils.reportNewsEvent(builder.build());
        }
        // Returning here leaves the page in its initial loading state.
        if (leagueId == null) {
            return;
        }
        ApiClient.createApi(FootballApiService.class)
                .competitionPlayers(leagueId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(footballListApiBaseResponse -> {
                    // Throwing inside doOnNext sends the stream to onError, so a rejected bizCode
                    // shows the error state.
                    if (footballListApiBaseResponse.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object listApiBaseResponseObject) {
                        // The raw Observer delivers Object, so the response and then its data are
                        // cast to raw BaseResponse and List.
                        BaseResponse listApiBaseResponse = (BaseResponse) listApiBaseResponseObject;
                        // Skips every view update once the fragment is no longer active, because
                        // the response can outlive it.
                        if (!AppUtils.isFragmentActive(LeaguePlayerFragment.this)) {
                            return;
                        }
                        List data = (List) listApiBaseResponse.data;
                        // A null list and an empty list both lead to the same empty state.
                        if (data == null || data.isEmpty()) {
                            pageState.stateLayout.showState(RefreshErrorState.class);
                        } else {
                            pageState.showSuccess();
                            // show
                            Context context = getContext();
                            // Without a context, the page switches to success but no adapter is
                            // set.
                            if (context != null) {
                                LeaguePlayerAdapter adapter = new LeaguePlayerAdapter(data);
                                Decoration mDecoration = new Decoration(context, NewsUtils.dpToPx(context, 1), 0, 0);
                                // Retries create a new Decoration each time, but only the first
                                // one is attached, so dividers are not stacked.
                                if (recyclerView.getItemDecorationCount() == 0) {
                                    recyclerView.addItemDecoration(mDecoration);
                                }
                                // Each successful load replaces the adapter with one built over
                                // the new list.
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!AppUtils.isFragmentActive(LeaguePlayerFragment.this)) {
                            return;
                        }
                        // Both branches show WithdrawErrorState, so a connection failure looks the
                        // same as any other error.
                        if (e instanceof ConnectException) {
                            pageState.stateLayout.showState(WithdrawErrorState.class);
                        } else {
                            pageState.stateLayout.showState(WithdrawErrorState.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!AppUtils.isFragmentActive(LeaguePlayerFragment.this)) {
                            return;
                        }
                        // Runs only after a stream that ended without error, and stops the refresh
                        // indicator as a success.
                        refreshLayout.finishRefresh(true);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            leagueId = getArguments().getString("followLabelData");
        }
        View view = inflater.inflate(R.layout.fragment_leagueplayer, container, false);
        StateLayoutBuilder.StateViewBuilder viewBuilder = new StateLayoutBuilder.StateViewBuilder();
        LoadingPlaceholder loading = new LoadingPlaceholder();
        viewBuilder.states.add(loading);
        RefreshErrorState retryEmpty = new RefreshErrorState(R.drawable.football,
                R.string.data_not_available_now, 0);
        viewBuilder.states.add(retryEmpty);
        WithdrawErrorState withdrawErrorState = new WithdrawErrorState(R.drawable.football);
        viewBuilder.states.add(withdrawErrorState);
        viewBuilder.initialState = LoadingPlaceholder.class;
        // The callback shows loading and then repeats loadData. That call skips the report because
        // dataLoaded is already true.
        pageState = viewBuilder.build().register(view, v -> {
            pageState.stateLayout.showState(LoadingPlaceholder.class);
            loadData();
        });

        return pageState.stateLayout;
    }
}
