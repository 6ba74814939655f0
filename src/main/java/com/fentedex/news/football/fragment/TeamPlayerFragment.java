/*
 * Loads the player list for one team and shows it in a RecyclerView grouped by role under sticky
 * headers, wrapped in a loading, empty and error state layout. onCreateView reads the team id from
 * the arguments and builds the state layout, whose click handler returns to loading and reloads.
 * loadData sends a one-time open report and requests the players. On success, the role groups are
 * flattened into one list with each player tagged with its group's role, then shown through
 * TeamPlayerAdapter and a sticky-header decoration. onRefresh simply runs loadData again.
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
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.adapter.TeamPlayerAdapter;
import com.fentedex.news.football.data.TeamPlayer;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import football.fragment.PlayerGroupHeaderProvider;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.offline.select.AppUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class TeamPlayerFragment extends LazyBaseFragment implements OnRefreshListener {


    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public NewsHeader header;
    /**
     * Read in onCreateView from the "followLabelData" argument, not in onCreate.
     */
    public String teamId;
    /**
     * Returned by attach in onCreateView, and its stateLayout is the root view that the request
     * callbacks switch between.
     */
    public AdapterHelper presenter;

    /**
     * Only keeps the open report from repeating; every loadData call still requests the players.
     */
    public boolean dataLoaded = false;

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh starts disabled, but the listener still routes any refresh to loadData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        header = view.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        recyclerView = view.findViewById(R.id.ry_player);
    }

    @Override
    public void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            Report.Builder named = new Report.Builder();
            named.itemId = teamId;
            named.channelId = "players";
            named.action = "03";
            named.refer = "team_detail";
            named.sourceType = "3";
            NewsUtils.reportNewsEvent(named.build());
        }
        // Only null is checked, so an empty id still triggers a request. The report above is sent
        // even when the id is null.
        if (teamId == null) {
            return;
        }
        ApiClient.createApi(FootballApiService.class)
                .teamPlayers(teamId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    // A bizCode other than 10000 is turned into an exception so that it ends in
                    // onError.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new Observer<BaseResponse<List<TeamPlayer>>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(BaseResponse<List<TeamPlayer>> response) {
                                    if (!AppUtils.isFragmentActive(TeamPlayerFragment.this)) {
                                        return;
                                    }
                                    List<TeamPlayer> playerList = response.data;
                                    // A null or empty player list shows the data-not-available
                                    // state instead of an empty list.
                                    if (playerList == null || playerList != null && playerList.isEmpty()) {
                                        presenter.stateLayout.showState(RefreshErrorState.class);
                                        return;
                                    }
                                    presenter.showContent();
                                    showPlayers(playerList);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (!AppUtils.isFragmentActive(TeamPlayerFragment.this)) {
                                        return;
                                    }
                                    // Connection failures and every other error both end in
                                    // WithdrawErrorState.
                                    if (e instanceof ConnectException) {
                                        presenter.stateLayout.showState(WithdrawErrorState.class);
                                    } else {
                                        presenter.stateLayout.showState(WithdrawErrorState.class);
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    if (!AppUtils.isFragmentActive(TeamPlayerFragment.this)) {
                                        return;
                                    }
                                    // The pull-to-refresh animation is finished only on
                                    // completion, which comes after onNext.
                                    refreshLayout.finishRefresh(true);
                                }
                            }
                );

    }

    private void showPlayers(List<TeamPlayer> teamPlayers) {
        // Flattens the role groups and writes each group's role onto its players, mutating the
        // response beans. For example, groups A [p1, p2] and B [p3] become [p1, p2, p3] with roles
        // A, A, B.
        ArrayList<TeamPlayer.PlayersBean> playerList = new ArrayList<>();
        for (int i = 0; i < teamPlayers.size(); i++) {
            TeamPlayer data = teamPlayers.get(i);
            List<TeamPlayer.PlayersBean> dataArray = data.getPlayers();
            for (int j = 0; j < dataArray.size(); j++) {
                dataArray.get(j).role = data.getRole();
            }
            playerList.addAll(dataArray);
        }

        Context context = getContext();
        // Without a context nothing is shown, even though the list has already been flattened.
        if (context == null) {
            return;
        }

        PlayerGroupHeaderProvider headerProvider = new PlayerGroupHeaderProvider(this, playerList, context);
        PowerfulStickyDecoration stickyDecoration = new PowerfulStickyDecoration(headerProvider, null);
        // Group headers are 24 dp tall and dividers 1 dp, both converted to pixels for this
        // context.
        stickyDecoration.groupHeight = NewsUtils.dpToPx(context, 24);
        stickyDecoration.divideHeight = NewsUtils.dpToPx(context, 1);
        int divideColor = getResources().getColor(R.color.pale_grey);
        stickyDecoration.divideColor = divideColor;
        stickyDecoration.dividePaint.setColor(divideColor);
        stickyDecoration.stickyConfig.alignParentVertical = true;
        TeamPlayerAdapter adapter = new TeamPlayerAdapter(playerList);
        // The decoration is added only when the RecyclerView has none. On later loads the new
        // decoration is dropped and the first one, with its original header provider and list,
        // stays attached while the adapter is replaced.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(stickyDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            teamId = getArguments().getString("followLabelData");
        }
        View view = inflater.inflate(R.layout.fragment_team_player, container, false);
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();

        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        builder.states.add(loadingPlaceholder);

        // The zero and the drawable match the standings screen, so an empty roster shows the
        // football icon with the data-not-available text.
        RefreshErrorState dataNullState = new RefreshErrorState(R.drawable.football, R.string.data_not_available_now, 0);
        builder.states.add(dataNullState);

        WithdrawErrorState withdrawState = new WithdrawErrorState(R.drawable.football);
        builder.states.add(withdrawState);

        builder.initState = LoadingPlaceholder.class;

        // Tapping a state view goes back to loading and reruns loadData; dataLoaded keeps the
        // report from repeating.
        presenter = builder.build().attach(view, v -> {
            presenter.stateLayout.showState(LoadingPlaceholder.class);
            loadData();
        });
        return presenter.stateLayout;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Any refresh gesture reloads the whole list and replaces the adapter in showPlayers.
        loadData();
    }
}
