/*
 * Lists a league's or a team's fixtures from FootballApiService, ten per request, grouped under
 * sticky date headers. onCreate reads the follow id and type. initView wires pull-to-refresh, the
 * headers and FixtureAdapter over the shared matches list. loadData sends a one-time analytics
 * event and loads the first page through refreshFixtures. The matches list is also the adapter's
 * data and can hold two marker rows, a loading footer and a no-more row. The callbacks here and in
 * FixtureLoadObserver add, move and remove these markers. Every request fails when bizCode is not
 * 10000, and every match gets formatted time strings before the page is collected.
 */
package com.fentedex.news.football.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.adapter.FixtureAdapter;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.report.Report;
import football.fragment.FixtureMatchFallbackMapper;
import football.fragment.FixtureMatchTimesMapper;
import football.fragment.FixtureMatchFromStartMapper;
import football.fragment.FixtureGroupHeaderProvider;
import football.fragment.FixtureLoadConsumer;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.ui.placeholder.NetworkErrorState;
import app.offline.select.AppUtils;
import app.util2.TextFormatter;

import io.reactivex.Observable;

public class FixtureFragment extends LazyBaseFragment {

    public SmartRefreshLayout refreshLayout;


    /**
     * Adapter data: real matches, possibly followed by a marker entry that the callbacks keep as
     * the last row.
     */
    public ArrayList<Match> matches = new ArrayList<>();
    public RecyclerView recyclerView;
    public FixtureAdapter adapter;
    /**
     * A value of 1 selects the league endpoints and the league_detail tag. Any other value,
     * including 0 when the argument is missing, selects the team ones.
     */
    public int competitionType;
    public String followId;

    /**
     * Marker rows are told apart by the matchId set in loadData: noMoreMatch means no further
     * pages, and loadingMatch is the footer shown while more may follow.
     */
    public Match noMoreMatch = new Match();
    public Match loadingMatch;
    /**
     * Makes the exposure event fire only once per fragment instance, even if loadData runs again.
     */
    public boolean analyticsSent;

    public AdapterHelper stateLayout;

    @Override
    public void initView(View v) {
        refreshLayout = v.findViewById(R.id.refresh);
        recyclerView = v.findViewById(R.id.list);

        refreshLayout.setEnableRefresh(true);
        // Load-more in the refresh layout is off; the adapter gets loadPreviousPage to page
        // instead.
        refreshLayout.setEnableLoadMore(false);
        NewsHeader newsHeader = new NewsHeader(getContext());
        newsHeader.setLoadingText(getResources().getString(R.string.loading_more));
        refreshLayout.setRefreshHeader(newsHeader);
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            // A refresh asks with direction "1" relative to the first row's index, or with an
            // empty index when the list is empty, and hands the result to FixtureLoadConsumer.
            String fixtureIndex;
            if (matches.isEmpty()) {
                fixtureIndex = "";
            } else {
                Match latestData = matches.get(0);
                fixtureIndex = latestData.getMatchIndex();
            }
            FootballApiService apiService = ApiClient.createApi(FootballApiService.class);
            (competitionType == 1 ? apiService.leagueFixture(followId, fixtureIndex, "1", 10) : apiService.teamFixture(followId, fixtureIndex, "1", 10))
                    .compose(NewsUtils::applyIoMainSchedulers)
                    .doOnNext(baseResult -> {
                        // Throwing turns a failed bizCode into a stream error, so the subscriber
                        // receives a throwable instead of a list.
                        if (baseResult.bizCode != 10000) {
                            throw new RuntimeException("bizCode err");
                        }
                    })
                    .map(response -> (List<Match>) response.data)
                    .flatMap(Observable::fromIterable)
                    .map(FixtureMatchTimesMapper.INSTANCE)
                    .toList()
                    .subscribe(new FixtureLoadConsumer(this));
        });
        refreshLayout.setOnLoadMoreListener((refreshLayout) -> loadPreviousPage());
        // The adapter shares the matches list, so each callback changes it in place and then
        // notifies. competitionType is read here, so onCreate must have run first.
        adapter = new FixtureAdapter(this, matches, this::loadPreviousPage, competitionType == 1 ? "league_detail" : "team_detail");

        Context context = getContext();
        FixtureGroupHeaderProvider groupHeaderProvider = new FixtureGroupHeaderProvider(this, context);
        PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(groupHeaderProvider, null);
        // Date headers are 24dp tall with 16dp offsets above and below, and rows are separated by
        // a 1dp pale grey line.
        decoration.groupHeight = NewsUtils.dpToPx(context, 24);
        decoration.startOffsetY = NewsUtils.dpToPx(context, 16);
        decoration.endOffsetY = NewsUtils.dpToPx(context, 16);
        int divideColor = decoration.divideColor = getResources().getColor(R.color.pale_grey);
        decoration.dividePaint.setColor(divideColor);
        decoration.divideHeight = NewsUtils.dpToPx(context, 1);
        decoration.options.firstLineDraw = true;
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (!analyticsSent) {
            analyticsSent = true;
            // Type 1 reports as league_detail and type 2 as team_detail; any other type sends
            // nothing but still sets the flag.
            if (competitionType == 1) {
                Report.Builder rb = new Report.Builder();
                rb.itemId = followId;
                rb.channelId = "fixture";
                rb.action = "03";
                rb.refer = "league_detail";
                rb.sourceType = "3";
                NewsUtils.reportNewsEvent(rb.build());
            } else if (competitionType == 2) {
                Report.Builder rb = new Report.Builder();
                rb.itemId = followId;
                rb.channelId = "fixture";
                rb.action = "03";
                rb.refer = "team_detail";
                rb.sourceType = "3";
                NewsUtils.reportNewsEvent(rb.build());
            }
        }

        // A new loading marker is made on each load, and the marker ids are assigned here, so the
        // markers only have their ids after loadData has run.
        loadingMatch = new Match();
        noMoreMatch.setMatchId("no_more_data");
        loadingMatch.setMatchId("loading_type");

        refreshFixtures();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            followId = args.getString("FOLLOW_ID");
            competitionType = args.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fixture_list, container, false);

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();



        // Loading is the default state, so the list stays hidden until refreshFixtures returns.
        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        builder.states.add(loadingPlaceholder);

        RefreshErrorState refreshErrorState = new RefreshErrorState(R.drawable.football, R.string.empty_matches, 0);
        builder.states.add(refreshErrorState);

        WithdrawErrorState withdrawErrorState = new WithdrawErrorState(R.drawable.football);
        builder.states.add(withdrawErrorState);

        NetworkErrorState networkErrorState = new NetworkErrorState();
        builder.states.add(networkErrorState);

        builder.defaultState = LoadingPlaceholder.class;

        // Retry shows loading and runs only the first-page request, skipping the analytics step in
        // loadData.
        stateLayout = builder.build().attach(v, (v1) -> {
            stateLayout.stateView.showState(LoadingPlaceholder.class);
            refreshFixtures();
        });
        View light = stateLayout.stateView;
        return light;
    }


    @SuppressLint("CheckResult")
    public final void loadPreviousPage() {
        String fixtureIndex;
        // Fetches older pages with direction "2" from the last real match. The loading footer sits
        // at the end, so when it is present the index comes from the entry before it: [m1..m7,
        // loading] has size 8 and uses get(6), which is m7. An empty list sends an empty index.
        if (!matches.isEmpty()) {
            if (matches.contains(loadingMatch)) {
                fixtureIndex = matches.get(matches.size() - 2).getMatchIndex();
            } else {
                fixtureIndex = matches.get(matches.size() - 1).getMatchIndex();
            }
        } else {
            fixtureIndex = "";
        }
        FootballApiService apiService = ApiClient.createApi(FootballApiService.class);
        (competitionType == 1 ? apiService.leagueFixture(followId, fixtureIndex, "2", 10) : apiService.teamFixture(followId, fixtureIndex, "2", 10))
            .compose(NewsUtils::applyIoMainSchedulers)
            .doOnNext(baseResult -> {
                if (baseResult.bizCode != 10000) {
                    throw new RuntimeException("bizCode err");
                }
            })
            .map(response -> (List<Match>) response.data)
            .flatMap(Observable::fromIterable)
            .map(FixtureMatchFallbackMapper.INSTANCE)
            .toList()
            .subscribe(new FixtureLoadObserver(this));
    }

    @SuppressLint("CheckResult")
    public final void refreshFixtures() {
        FootballApiService apiService = ApiClient.createApi(FootballApiService.class);
        (competitionType == 1 ? apiService.leagueFixture(followId, null, null, 10) : apiService.teamFixture(followId, null, null, 10))
            .compose(NewsUtils::applyIoMainSchedulers)
            .doOnNext(baseResult -> {
                if (baseResult.bizCode != 10000) {
                    throw new RuntimeException("bizCode err");
                }
            })
            .map(response -> (List<Match>) response.data)
            .flatMap(Observable::fromIterable)
            .map(FixtureMatchFromStartMapper.INSTANCE)
            .toList()
            .subscribe((matches, t) -> {
                // Results that arrive after the fragment is no longer active are dropped.
                if (AppUtils.isFragmentActive(FixtureFragment.this)) {
                    refreshLayout.finishRefresh(false);
                    if (t != null) {
                        // After an error the rows already shown stay; only an empty list switches
                        // to the withdraw error state.
                        if (FixtureFragment.this.matches.isEmpty()) {
                            stateLayout.stateView.showState(WithdrawErrorState.class);
                        }
                    } else {
                        // Success replaces everything, dropping any earlier marker rows.
                        FixtureFragment.this.matches.clear();
                        FixtureFragment.this.matches.addAll((List<Match>) matches);
                        if (FixtureFragment.this.matches.isEmpty()) {
                            stateLayout.stateView.showState(RefreshErrorState.class);
                        } else {
                            stateLayout.showContent();
                            // The loading footer is added only when there are more than 6 matches.
                            // 10 matches give 11 rows ending in loadingMatch; 5 matches give 5
                            // rows and no footer. Removing before adding keeps one footer, at the
                            // end.
                            if (FixtureFragment.this.matches.size() > 6 && !FixtureFragment.this.matches.contains(noMoreMatch)) {
                                FixtureFragment.this.matches.remove(loadingMatch);
                                FixtureFragment.this.matches.add(loadingMatch);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
    }

    /**
     * Parses startTime as a long for each field: groupTime gets the weekday-with-ordinal date used
     * for headers, and startTimestr gets the 24-hour time. A null or non-numeric startTime throws
     * NumberFormatException.
     */
    public static Match applyMatchTimes(Match match) throws Exception {
        String startTime = match.getStartTime();
        match.setGroupTime(TextFormatter.formatWeekdayWithOrdinal(Long.parseLong(startTime)));
        match.setStartTimestr(TextFormatter.formatTime24h(Long.parseLong(startTime)));
        return match;
    }

    /**
     * Formats exactly like applyMatchTimes.
     */
    public static Match applyMatchTimesFallback(Match match) throws Exception {
        String startTime = match.getStartTime();
        match.setGroupTime(TextFormatter.formatWeekdayWithOrdinal(Long.parseLong(startTime)));
        match.setStartTimestr(TextFormatter.formatTime24h(Long.parseLong(startTime)));
        return match;
    }

    /**
     * Formats exactly like applyMatchTimes.
     */
    public static Match applyMatchTimesFromStart(Match match) throws Exception {
        String startTime = match.getStartTime();
        match.setGroupTime(TextFormatter.formatWeekdayWithOrdinal(Long.parseLong(startTime)));
        match.setStartTimestr(TextFormatter.formatTime24h(Long.parseLong(startTime)));
        return match;
    }
}
