/*
 * Loads head-to-head data for the match passed in the arguments and shows it as one grouped list
 * with sticky group headers. onCreateView reads the match and wraps the view in a state layout
 * (loading, no data, error) whose retry calls loadData, and initView wires pull-to-refresh to the
 * same loadData. loadData sends a view report once, requests the data, turns a bad bizCode into an
 * error, flattens past, recent and future games into title and match rows, and installs a new
 * adapter and decoration. Subscriptions are held in a CompositeDisposable cleared in
 * onDestroyView, and the onNext and onError callbacks check that the fragment is still active
 * before touching views.
 */
package com.fentedex.news.vote.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.jalvovia.ApiClient;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import app.report.Report;
import app.identity.NewsUtils;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.adapter.H2hAdapter;
import com.fentedex.news.football.data.H2HBean;
import com.fentedex.news.football.data.H2HBean.FutureGamesBean;
import com.fentedex.news.football.data.H2HBean.MatchesBean;
import com.fentedex.news.football.data.H2HBean.RecentGamesBean;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import app.offline.select.AppUtils;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import com.fentedex.news.voting.decoration.StickyGroupListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class VoteRecommendListFragment extends LazyBaseFragment implements OnRefreshListener {

    /**
     * Read from the "match" argument; when null, loadData makes no request.
     */
    public Match match;
    public AdapterHelper stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public NewsHeader header;
    /**
     * Makes the view report go out once per fragment instance, not on every refresh.
     */
    public boolean hasTrackedView;
    /**
     * Holds each h2h subscription so onDestroyView can dispose requests still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // registers this fragment as the refresh listener
        refreshLayout.setOnRefreshListener(this);
        header = rootView.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        recyclerView = rootView.findViewById(R.id.ry_h2h);
    }

    @Override
    public void loadData() {
        // Sent on the first load even when match is null, with an empty itemId in that case.
        if (!hasTrackedView) {
            hasTrackedView = true;
            Report.Builder builder = new Report.Builder();
            builder.itemId = match != null ? match.getMatchId() : "";
            builder.channelId = "h2h";
            builder.action = "03";
            builder.refer = "match_detail";
            builder.sourceType = "3";
            NewsUtils.reportNewsEvent(builder.build());
        }
        // Without a match it returns before any request, leaving the state layout as it is.
        if (null == match) {
            return;
        }
        ApiClient.createApi(FootballApiService.class).h2h(match.getMatchId())
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new Observer<BaseResponse<H2HBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseResponse<H2HBean> response) {
                        // Stops a reply that lands after the fragment left the screen from
                        // touching its views.
                        if(!AppUtils.isFragmentActive(VoteRecommendListFragment.this)) return;
                        H2HBean data = response.data;
                        // A reply with no data shows the no-data state.
                        if (null == data) {
                            stateLayout.container.showState(RefreshErrorState.class);
                        } else {
                            stateLayout.showContent();
                            // One index reused by all four loops below.
                            int posIndex;
                            // Flattens past, recent and future games into one grouped list; type 0 rows are team titles
                            List<MatchesBean> datas = new ArrayList<>();
                            // Past games get no title row; their matches are added straight under
                            // the past-games group.
                            List<MatchesBean> pastGameMatches = data.getPastGames().getMatches();
                            if (pastGameMatches != null) {
                                for (posIndex = 0; posIndex < pastGameMatches.size(); posIndex++){
                                    MatchesBean matchesBean = pastGameMatches.get(posIndex);
                                    matchesBean.groupName = getString(R.string.past_games);
                                    matchesBean.type = 1;
                                }
                                datas.addAll(pastGameMatches);
                            }
                            RecentGamesBean recentGames = data.getRecentGames();
                            List<MatchesBean> homeMatches = recentGames.getHomeMatches();
                            if (homeMatches != null) {
                                for (posIndex = 0; posIndex < homeMatches.size(); posIndex++){
                                    MatchesBean matchesBean = homeMatches.get(posIndex);
                                    matchesBean.groupName = getString(R.string.recent_games);
                                    matchesBean.type = 1;
                                }
                                // Each team gets a type 0 title row just ahead of its type 1
                                // matches in the same group; e.g. 2 home and 3 away recent games
                                // give title, 2 rows, title, 3 rows, all under recent games.
                                MatchesBean homeMatchTitle = new MatchesBean();
                                homeMatchTitle.groupName = getString(R.string.recent_games);
                                homeMatchTitle.teamName = recentGames.getHomeName();
                                homeMatchTitle.teamLogo = recentGames.getHomeLogo();
                                homeMatchTitle.type = 0;
                                datas.add(homeMatchTitle);
                                datas.addAll(homeMatches);
                            }
                            List<MatchesBean> awayMatches = recentGames.getAwayMatches();
                            if (awayMatches != null) {
                                for (posIndex = 0; posIndex < awayMatches.size(); posIndex++){
                                    MatchesBean matchesBean = awayMatches.get(posIndex);
                                    matchesBean.groupName = getString(R.string.recent_games);
                                    matchesBean.type = 1;
                                }

                                MatchesBean awayMatchTitle = new MatchesBean();
                                awayMatchTitle.groupName = getString(R.string.recent_games);
                                awayMatchTitle.teamName = recentGames.getAwayName();
                                awayMatchTitle.teamLogo = recentGames.getAwayLogo();
                                awayMatchTitle.type = 0;
                                datas.add(awayMatchTitle);
                                datas.addAll(awayMatches);
                            }
                            // Future games follow the same title-then-matches pattern as recent
                            // games.
                            FutureGamesBean futureGames = data.getFutureGames();
                            List<MatchesBean> homeFutureMatches = futureGames.getHomeMatches();
                            if (homeFutureMatches != null) {
                                for (posIndex = 0; posIndex < homeFutureMatches.size(); posIndex++){
                                    MatchesBean matchesBean = homeFutureMatches.get(posIndex);
                                    matchesBean.groupName = getString(R.string.future_games);
                                    matchesBean.type = 1;
                                }
                                MatchesBean homeFutureMatchTitle = new MatchesBean();
                                homeFutureMatchTitle.groupName = getString(R.string.future_games);
                                homeFutureMatchTitle.teamName = futureGames.getHomeName();
                                homeFutureMatchTitle.teamLogo = futureGames.getHomeLogo();
                                homeFutureMatchTitle.type = 0;
                                datas.add(homeFutureMatchTitle);
                                datas.addAll(homeFutureMatches);
                            }
                            List<MatchesBean> futureAwayMatches = futureGames.getAwayMatches();
                            if (futureAwayMatches != null) {
                                for (posIndex = 0; posIndex < futureAwayMatches.size(); posIndex++){
                                    MatchesBean matchesBean = futureAwayMatches.get(posIndex);
                                    matchesBean.groupName = getString(R.string.future_games);
                                    matchesBean.type = 1;
                                }
                                MatchesBean futureAwayMatcihTitle = new MatchesBean();
                                futureAwayMatcihTitle.groupName = getString(R.string.future_games);
                                futureAwayMatcihTitle.teamName = futureGames.getAwayName();
                                futureAwayMatcihTitle.teamLogo = futureGames.getAwayLogo();
                                futureAwayMatcihTitle.type = 0;
                                datas.add(futureAwayMatcihTitle);
                                datas.addAll(futureAwayMatches);
                            }

                            // Empty only when all four lists are null; a present but empty list
                            // still adds its title row.
                            if (datas.isEmpty()) {
                                stateLayout.container.showState(RefreshErrorState.class);
                            } else {
                                // A null context means the fragment is detached, so no adapter or
                                // decoration is set.
                                Context context = getContext();
                                if (context != null) {
                                    // The listener is built from the same rows as the adapter, so
                                    // headers and rows line up by position.
                                    StickyGroupListener listener = new StickyGroupListener(VoteRecommendListFragment.this, datas, context);
                                    PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(listener, null);
                                    // Group header height 24dp and divider height 1dp, converted
                                    // to pixels for this screen.
                                    decoration.groupHeight = NewsUtils.dpToPx(context, 24);
                                    decoration.divideHeight = NewsUtils.dpToPx(context, 1);
                                    // The divider color is stored on the decoration and also set
                                    // on its paint.
                                    int divideColor = decoration.divideColor = getResources().getColor(R.color.pale_grey);
                                    decoration.dividePaint.setColor(divideColor);
                                    decoration.cache.enabled = true;
                                    H2hAdapter adapter = new H2hAdapter(datas);
                                    // Only one decoration is ever attached, so repeated refreshes
                                    // do not stack headers. The one kept is the one built with the
                                    // latest loaded list.
                                    if (recyclerView.getItemDecorationCount() > 0) {
                                        recyclerView.removeItemDecorationAt(0);
                                    }
                                    recyclerView.addItemDecoration(decoration);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!AppUtils.isFragmentActive(VoteRecommendListFragment.this)) return;
                        // Ends the pull-to-refresh animation marked as failed.
                        refreshLayout.finishRefresh(false);
                        if (e instanceof ConnectException) {
                            stateLayout.container.showState(WithdrawErrorState.class);
                        } else {
                            stateLayout.container.showState(WithdrawErrorState.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(!AppUtils.isFragmentActive(VoteRecommendListFragment.this)) return;
                        // Ends the pull-to-refresh animation marked as successful.
                        refreshLayout.finishRefresh(true);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The match is read before inflating so loadData has it once loading begins.
        if (getArguments() != null) {
            match = getArguments().getParcelable("match");
        }
        View view = inflater.inflate(R.layout.fragment_match_h2h, container, false);
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.states.add(new LoadingPlaceholder());
        builder.states.add(new RefreshErrorState(R.drawable.football, R.string.data_not_available_now, 0));
        builder.states.add(new WithdrawErrorState(R.drawable.football));
        builder.defaultState = LoadingPlaceholder.class;
        // Retry shows the loading state again and reloads.
        stateLayout = builder.build().attach(view, holder -> {
                    stateLayout.container.showState(LoadingPlaceholder.class);
                    loadData();
                });
        // Returns the state layout's container as the fragment's root view, in place of the
        // inflated layout.
        return stateLayout.container;
    }

    @Override
    public void onDestroyView() {
        // clear() disposes requests still in flight, so none of their callbacks run once the view
        // is gone; the container stays usable for later loads.
        disposables.clear();
        super.onDestroyView();
    }
}
