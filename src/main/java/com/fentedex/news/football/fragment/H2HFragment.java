/*
 * Shows the head-to-head data for one match, taken from the "match" argument in onCreateView.
 * onCreateView wraps the inflated layout in a state layout with loading, empty (RefreshErrorState)
 * and error (WithdrawErrorState) states, and its callback shows loading and calls loadData again.
 * loadData sends a view report on its first call, requests h2h data by match id, and turns any
 * bizCode other than 10000 into an error. setData flattens past, recent and future games into one
 * list of match rows and team header rows, then gives that list to an adapter and a sticky
 * group-header decoration. The request's Disposable is kept in a CompositeDisposable that
 * onDestroy disposes.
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
import com.fentedex.news.football.adapter.H2hAdapter;
import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.football.data.Match;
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
import football.fragment.H2HGroupHeaderProvider;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.offline.select.AppUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class H2HFragment extends LazyBaseFragment implements OnRefreshListener {

    /**
     * Built in onCreateView, and its stateLayout is the fragment's root view; every response
     * callback switches states through it, so onCreateView must run before loadData.
     */
    public AdapterHelper pageState;
    /**
     * A null match still lets loadData send its report, with an empty item id, but no request is
     * made.
     */
    public Match match;
    public SmartRefreshLayout refreshLayout;
    public NewsHeader header;
    public RecyclerView recyclerView;
    /**
     * Set on the first loadData call so the view report goes out once per instance, not again on
     * retry or refresh.
     */
    public boolean dataLoaded;
    /**
     * Holds the h2h request subscription so it can be cancelled when the fragment is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        // Cancels a pending request so its callbacks do not run against a destroyed fragment.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh is switched off here, so onRefresh runs only if refresh is enabled again
        // elsewhere.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);
        header = v.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        recyclerView = v.findViewById(R.id.ry_h2h);
    }

    @Override
    public void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            Report.Builder builder = new Report.Builder();
            // The report is still built without a match, using an empty item id.
            builder.itemId = match != null ? match.getMatchId() : "";
            builder.channelId = "h2h";
            builder.action = "03";
            builder.refer = "match_detail";
            builder.sourceType = "3";
            NewsUtils.reportNewsEvent(builder.build());
        }
        // Returning here leaves the page in its initial loading state, because nothing else
        // changes it.
        if (match == null) {
            return;
        }
        ApiClient.createApi(FootballApiService.class)
                .h2h(match.getMatchId())
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(footballListApiBaseResponse -> {
                    // An exception thrown inside doOnNext is routed by RxJava to onError, so a bad
                    // bizCode gives the same screen as a network failure.
                    if (footballListApiBaseResponse.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Object listApiBaseResponseObject) {
                        // The Observer is raw, so the response arrives as Object and is cast back
                        // to the h2h response type.
                        BaseResponse<H2HBean> listApiBaseResponse = (BaseResponse<H2HBean>) listApiBaseResponseObject;
                        // The response can arrive after the fragment has left its host; in that
                        // case no view is touched.
                        if (!AppUtils.isFragmentActive(H2HFragment.this)) {
                            return;
                        }
                        H2HBean data = listApiBaseResponse.data;
                        // Non-null data first switches to success, but setData can still switch to
                        // the empty state if no match list yields rows.
                        if (data == null) {
                            pageState.stateLayout.showState(RefreshErrorState.class);
                        } else {
                            pageState.showSuccess();
                            // show
                            setData(data);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!AppUtils.isFragmentActive(H2HFragment.this)) {
                            return;
                        }
                        // Both branches show WithdrawErrorState, so every failure, including a
                        // bizCode error, ends on the same screen.
                        if (e instanceof ConnectException) {
                            pageState.stateLayout.showState(WithdrawErrorState.class);
                        } else {
                            pageState.stateLayout.showState(WithdrawErrorState.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!AppUtils.isFragmentActive(H2HFragment.this)) {
                            return;
                        }
                        // RxJava calls onComplete only after a successful stream, never after
                        // onError, so the refresh indicator ends as a success here.
                        refreshLayout.finishRefresh(true);
                    }
                });
    }

    /**
     * Builds rows in a fixed order: past matches, recent home header and matches, recent away
     * header and matches, then the same two for future games. Match rows get type 1 and their
     * section's groupName, and header rows are new beans with type 0, team name and logo. Example:
     * 2 past matches, 3 recent home, an empty recent away list and null future games give 2 + 1 +
     * 3 + 1 = 7 rows.
     */
    private void setData(H2HBean data) {
        // head to head
        ArrayList<H2HBean.MatchesBean> h2hData = new ArrayList<>();
        // past games
        H2HBean.PastGamesBean pastGames = data.getPastGames();
        if (pastGames != null) {
            List<H2HBean.MatchesBean> matches = pastGames.getMatches();
            if (matches != null) {
                for (int i = 0; i < matches.size(); i++) {
                    H2HBean.MatchesBean item = matches.get(i);
                    // The response's own beans are changed in place to carry their section name
                    // and row type.
                    item.groupName = getString(R.string.past_games);
                    item.type = 1;
                }
                h2hData.addAll(matches);
            }
        }
        // recent games
        H2HBean.RecentGamesBean recentGames = data.getRecentGames();
        if (recentGames != null) {
            List<H2HBean.MatchesBean> homeMatches = recentGames.getHomeMatches();
            if (homeMatches != null) {
                for (int i = 0; i < homeMatches.size(); i++) {
                    H2HBean.MatchesBean item = homeMatches.get(i);
                    item.groupName = getString(R.string.recent_games);
                    item.type = 1;
                }
                // Only null is checked, so a non-null but empty match list still adds its team
                // header row.
                H2HBean.MatchesBean newItem = new H2HBean.MatchesBean();
                newItem.groupName = getString(R.string.recent_games);
                newItem.teamName = recentGames.getHomeName();
                newItem.teamLogo = recentGames.getHomeLogo();
                newItem.type = 0;
                h2hData.add(newItem);
                h2hData.addAll(homeMatches);
            }
            List<H2HBean.MatchesBean> awayMatches = recentGames.getAwayMatches();
            if (awayMatches != null) {
                for (int i = 0; i < awayMatches.size(); i++) {
                    H2HBean.MatchesBean item = awayMatches.get(i);
                    item.groupName = getString(R.string.recent_games);
                    item.type = 1;
                }
                H2HBean.MatchesBean newItem = new H2HBean.MatchesBean();
                newItem.groupName = getString(R.string.recent_games);
                newItem.teamName = recentGames.getAwayName();
                newItem.teamLogo = recentGames.getAwayLogo();
                newItem.type = 0;
                h2hData.add(newItem);
                h2hData.addAll(awayMatches);
            }
        }
        // future games
        H2HBean.FutureGamesBean futureGames = data.getFutureGames();
        if (futureGames != null) {
            List<H2HBean.MatchesBean> homeMatches = futureGames.getHomeMatches();
            if (homeMatches != null) {
                for (int i = 0; i < homeMatches.size(); i++) {
                    H2HBean.MatchesBean item = homeMatches.get(i);
                    item.groupName = getString(R.string.future_games);
                    item.type = 1;
                }
                H2HBean.MatchesBean newItem = new H2HBean.MatchesBean();
                newItem.groupName = getString(R.string.future_games);
                newItem.teamName = futureGames.getHomeName();
                newItem.teamLogo = futureGames.getHomeLogo();
                newItem.type = 0;
                h2hData.add(newItem);
                h2hData.addAll(homeMatches);
            }
            List<H2HBean.MatchesBean> awayMatches = futureGames.getAwayMatches();
            if (awayMatches != null) {
                for (int i = 0; i < awayMatches.size(); i++) {
                    H2HBean.MatchesBean item = awayMatches.get(i);
                    item.groupName = getString(R.string.future_games);
                    item.type = 1;
                }
                H2HBean.MatchesBean newItem = new H2HBean.MatchesBean();
                newItem.groupName = getString(R.string.future_games);
                newItem.teamName = futureGames.getAwayName();
                newItem.teamLogo = futureGames.getAwayLogo();
                newItem.type = 0;
                h2hData.add(newItem);
                h2hData.addAll(awayMatches);
            }
        }
        // An empty result shows the empty state even though onNext already called showSuccess.
        if (h2hData.isEmpty()) {
            pageState.stateLayout.showState(RefreshErrorState.class);
        } else {
            Context context = getContext();
            // With no context the list is left unset, and the page stays in the success state.
            if (context != null) {
                H2hAdapter h2hAdapter = new H2hAdapter(h2hData);
                // 悬停title
                H2HGroupHeaderProvider h2HGroupHeaderProvider = new H2HGroupHeaderProvider(H2HFragment.this, h2hData, context);
                PowerfulStickyDecoration mStickyDecoration = new PowerfulStickyDecoration(h2HGroupHeaderProvider, null);
                // Sticky group headers are 24dp high, and row dividers are 1dp.
                mStickyDecoration.groupHeight = NewsUtils.dpToPx(context, 24);
                mStickyDecoration.divideHeight = NewsUtils.dpToPx(context, 1);
                // The chained assignment stores the colour on the decoration and also sets it on
                // the divider paint.
                int divideColor = mStickyDecoration.divideColor = getResources().getColor(R.color.pale_grey);
                mStickyDecoration.dividePaint.setColor(divideColor);
                mStickyDecoration.builder.drawSectionLine = true;
                // Later loads do not add a second decoration, so the first decoration, with the
                // provider and list it was built with, stays on the view.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(mStickyDecoration);
                }

                // Each successful load installs a fresh adapter that replaces the previous one.
                recyclerView.setAdapter(h2hAdapter);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            match = getArguments().getParcelable("match");
        }
        View view = inflater.inflate(R.layout.fragment_match_h2h, container, false);
        StateLayoutBuilder.StateViewBuilder viewBuilder = new StateLayoutBuilder.StateViewBuilder();
        LoadingPlaceholder loading = new LoadingPlaceholder();
        viewBuilder.states.add(loading);
        RefreshErrorState retryEmpty = new RefreshErrorState(R.drawable.football, R.string.data_not_available_now,
                0);
        viewBuilder.states.add(retryEmpty);
        WithdrawErrorState withdrawErrorState = new WithdrawErrorState(R.drawable.football);
        viewBuilder.states.add(withdrawErrorState);
        viewBuilder.initialState = LoadingPlaceholder.class;
        // The callback reads pageState, which this same statement assigns; that works because the
        // callback only runs after register returns.
        pageState = viewBuilder.build().register(view, v -> {
            pageState.stateLayout.showState(LoadingPlaceholder.class);
            loadData();
        });

        // The state container, not the inflated layout, is the fragment's root view, so state
        // switches cover the whole page.
        return pageState.stateLayout;
    }
}
