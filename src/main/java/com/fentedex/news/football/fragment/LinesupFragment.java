/*
 * Shows the lineups of one match. Two pitch layouts hold the starters, and four lists hold
 * substitutes and absences for each side. The match comes from the "match" argument in onCreate,
 * and onCreateView wraps the layout in a state layout with loading, no-retry empty and back/retry
 * error states. loadData sends a view report on its first call, requests lineups by match id, and
 * turns any bizCode other than 10000 into an error. A response with home starters is passed to
 * setData, which binds all six views. Pull-to-refresh stays enabled, so onRefresh can rerun the
 * whole request.
 */
package com.fentedex.news.football.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.news.football.adapter.LinesupAbsenceAdapter;
import com.fentedex.news.football.adapter.LinesupSubsAdapter;
import com.fentedex.news.football.data.LinesupBean;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.LinesupLayout;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;

import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import football.listeners.StartPointList;
import u.a.b.a0.emptystate.EmptyStateNoRetry;
import u.a.b.a0.emptystate.EmptyStateWithBack;
import u.a.b.a0.emptystate.LoadingState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.offline.select.AppUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class LinesupFragment extends LazyBaseFragment implements OnRefreshListener {

    public AdapterHelper pageState;
    public Match match;
    public SmartRefreshLayout refreshLayout;
    /**
     * Pitch layouts for the starters. setData hides both unless both teams have a formation.
     */
    public LinesupLayout homeLineup, awayLineup;
    /**
     * Lists for the substitutes and absences of each side. They are bound on every successful
     * load.
     */
    public RecyclerView homeSubsView, awaySubsView, homeAbsenceView, awayAbsenceView;
    public NewsHeader header;
    public boolean dataLoaded;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        // Refresh is left enabled here, so pulling down calls onRefresh, which calls loadData.
        refreshLayout.setOnRefreshListener(this);
        header = v.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        homeLineup = v.findViewById(R.id.linesup_layout_home);
        awayLineup = v.findViewById(R.id.linesup_layout_away);
        homeSubsView = v.findViewById(R.id.ry_subs_home);
        awaySubsView = v.findViewById(R.id.ry_subs_away);
        homeAbsenceView = v.findViewById(R.id.ry_absence_home);
        awayAbsenceView = v.findViewById(R.id.ry_absence_away);
        // Nested scrolling is turned off so these inner lists move with the outer scrolling
        // container instead of scrolling on their own.
        homeSubsView.setNestedScrollingEnabled(false);
        awaySubsView.setNestedScrollingEnabled(false);
        homeAbsenceView.setNestedScrollingEnabled(false);
        awayAbsenceView.setNestedScrollingEnabled(false);
        // Not focusable, so these lists do not take focus while they are laid out.
        homeSubsView.setFocusable(false);
        awaySubsView.setFocusable(false);
        homeAbsenceView.setFocusable(false);
        awayAbsenceView.setFocusable(false);
    }

    @Override
    public void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            Report.Builder builder = new Report.Builder();
            // Without a match the report still goes out with an empty item id, and the request
            // below is skipped.
            builder.itemId = match != null ? match.getMatchId() : "";
            builder.channelId = "linesup";
            builder.action = "03";
            builder.refer = "match_detail";
            builder.sourceType = "3";
            NewsUtils.reportNewsEvent(builder.build());
        }
        if (match == null) {
            return;
        }
        ApiClient.createApi(FootballApiService.class)
                .lineups(match.getMatchId())
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(footballListApiBaseResponse -> {
                    // A bizCode other than 10000 becomes an exception, which RxJava passes to
                    // onError.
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
                        BaseResponse<LinesupBean> listApiBaseResponse = (BaseResponse<LinesupBean>) listApiBaseResponseObject;
                        if (!AppUtils.isFragmentActive(LinesupFragment.this)) {
                            return;
                        }
                        LinesupBean data = listApiBaseResponse.data;
                        // Only the home side decides emptiness. A null response, a null home side,
                        // or a null or empty home starting list shows the no-retry empty state.
                        if (data == null || data.getHome() == null || data.getHome().getStart() == null
                                || data.getHome().getStart().isEmpty()) {
                            pageState.stateLayout.showState(EmptyStateNoRetry.class);
                        } else {
                            pageState.showSuccess();
                            // show
                            setData(data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!AppUtils.isFragmentActive(LinesupFragment.this)) {
                            return;
                        }
                        // The refresh indicator is stopped as failed before the error state is
                        // shown.
                        refreshLayout.finishRefresh(false);
                        if (e instanceof ConnectException) {
                            // Both branches show EmptyStateWithBack, so every failure leads to the
                            // same screen.
                            pageState.stateLayout.showState(EmptyStateWithBack.class);
                        } else {
                            pageState.stateLayout.showState(EmptyStateWithBack.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!AppUtils.isFragmentActive(LinesupFragment.this)) {
                            return;
                        }
                        // Reached only after a stream without error, so the refresh indicator ends
                        // as a success.
                        refreshLayout.finishRefresh(true);
                    }
                });
    }

    /**
     * Substitutes and absences are bound for both sides every time. Starters are shown only when
     * both formations are non-empty.
     */
    private void setData(LinesupBean data) {
        LinesupSubsAdapter homeSubs = new LinesupSubsAdapter(data.getHome().getSub());
        homeSubsView.setAdapter(homeSubs);
        LinesupSubsAdapter awaySubs = new LinesupSubsAdapter(data.getAway().getSub());
        awaySubsView.setAdapter(awaySubs);
        LinesupAbsenceAdapter homeAbsence = new LinesupAbsenceAdapter(data.getHome().getAbsence());
        LinesupAbsenceAdapter awayAbsence = new LinesupAbsenceAdapter(data.getAway().getAbsence());
        homeAbsenceView.setAdapter(homeAbsence);
        awayAbsenceView.setAdapter(awayAbsence);
        // Example: home formation "4-4-2" and an empty away formation hide both pitch layouts,
        // while the subs and absence lists stay filled.
        if (TextUtils.isEmpty(data.getHome().getFormation()) ||
                TextUtils.isEmpty(data.getAway().getFormation())) {
            homeLineup.setVisibility(View.GONE);
            awayLineup.setVisibility(View.GONE);
        } else {
            homeLineup.setVisibility(View.VISIBLE);
            awayLineup.setVisibility(View.VISIBLE);
            // Each starters list is wrapped in a StartPointList, and that object is the adapter
            // the pitch layout draws from.
            homeLineup.setAdapter(new StartPointList(data.getHome().getStart()));
            awayLineup.setAdapter(new StartPointList(data.getAway().getStart()));
            // Team names come from the Match argument, not from the lineup response.
            homeLineup.setTeamName(this.match.getHomeName());
            awayLineup.setTeamName(this.match.getAwayName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read here in onCreate, so match is already set when the view is built and loadData
            // runs.
            match = getArguments().getParcelable("match");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_linesup, container, false);
        StateLayoutBuilder.StateViewBuilder viewBuilder = new StateLayoutBuilder.StateViewBuilder();
        LoadingState loading = new LoadingState();
        viewBuilder.states.add(loading);
        EmptyStateNoRetry retryEmpty = new EmptyStateNoRetry(R.drawable.football,
                R.string.data_not_available_now, 0);
        viewBuilder.states.add(retryEmpty);
        // The error state gets the football image, a zero message argument and the retry label. It
        // is the state onError shows.
        EmptyStateWithBack withdrawErrorState = new EmptyStateWithBack(R.drawable.football, 0, R.string.retry);
        viewBuilder.states.add(withdrawErrorState);
        viewBuilder.initialState = LoadingState.class;
        // The callback puts the page back into loading and repeats the request. The report is not
        // sent again.
        pageState = viewBuilder.build().register(view, v -> {
            pageState.stateLayout.showState(LoadingState.class);
            loadData();
        });

        return pageState.stateLayout;
    }
}
