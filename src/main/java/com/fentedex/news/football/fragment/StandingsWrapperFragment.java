/*
 * Loads a competition's standings for a follow id and business type, then shows either a league
 * table or a cup view as a child fragment inside a state layout. onCreate reads both values from
 * the arguments. onCreateView builds a layout that starts in the loading placeholder and whose
 * click handler goes back to loading and calls loadData again. loadData sends a one-time open
 * report, then requests the standings. Depending on the response, it shows an empty, network or
 * generic error state, or it shows content and adds the matching child fragment into the wrapper
 * container.
 */
package com.fentedex.news.football.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.net.FootballApiService;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;

import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.core.news.ui.loadstate.base.CommentItem.ViewClickListener;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.offline.select.AppUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class StandingsWrapperFragment extends LazyBaseFragment {
    /**
     * Returned by attach in onCreateView, and its stateLayout is the fragment's root view.
     * loadData callbacks use it, so onCreateView must run before a response arrives.
     */
    public AdapterHelper presenter;

    /**
     * Guards only the report, not the request, so retries and reloads still fetch again.
     */
    public boolean dataLoaded = false;

    public FrameLayout container;

    public String followId;
    public String bizType;

    public static StandingsWrapperFragment newInstance(String followId,String bizType) {
        Bundle bundle = new Bundle();
        bundle.putString("FOLLOW_ID", followId);
        bundle.putString("BIZ_TYPE", bizType);
        StandingsWrapperFragment fragment = new StandingsWrapperFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        if (!dataLoaded) {
            dataLoaded = true;
            // bizType "1" reports the standings channel from league_detail, "2" reports the table
            // channel from team_detail, and any other value reports nothing.
            if ("1".equals(bizType)) {
                Report.Builder named = new Report.Builder();
                named.itemId = followId;
                named.channelId = "standings";
                named.action = "03";
                named.refer = "league_detail";
                named.sourceType = "3";
                NewsUtils.reportNewsEvent(named.build());
            } else if ("2".equals(bizType)) {
                Report.Builder named = new Report.Builder();
                named.itemId = followId;
                named.channelId = "table";
                named.action = "03";
                named.refer = "team_detail";
                named.sourceType = "3";
                NewsUtils.reportNewsEvent(named.build());
            }
        }
        // The report above is sent before this check. With an empty id or type, no request is made
        // and the layout stays in whatever state it shows, at first the loading placeholder.
        if (TextUtils.isEmpty(followId) || TextUtils.isEmpty(bizType)) {
            return;
        }
        ApiClient.createApi(FootballApiService.class)
                .standings(followId,bizType)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    // A bizCode other than 10000 becomes an exception here, so it reaches onError
                    // and shows WithdrawErrorState instead of reaching onNext.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new Observer<BaseResponse<FootballStandings>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<FootballStandings> response) {
                        // Drops the response if the fragment is no longer active, since the state
                        // layout and child fragment manager need a live fragment.
                        if (!AppUtils.isFragmentActive(StandingsWrapperFragment.this)) {
                            return;
                        }
                        FootballStandings standings = response.data;
                        int competitionType = standings.getCompetitionType();
                        // A competition type of 0, or a type of 1 or 2 whose matching league or
                        // cup data is null, is treated as no data; for example, type 2 with a null
                        // cup shows RefreshErrorState. Any other type passes this check.
                        if (competitionType == 0 ||
                                (competitionType == 1 && standings.getLeague() == null) ||
                                (competitionType == 2 && standings.getCup() == null)) {
                            presenter.stateLayout.showState(RefreshErrorState.class);
                            return;
                        }
                        presenter.showContent();
                        showWrapperView(standings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!AppUtils.isFragmentActive(StandingsWrapperFragment.this)) {
                            return;
                        }
                        // Only a ConnectException shows the network error. Other failures,
                        // including the bizCode exception above, show WithdrawErrorState.
                        if (e instanceof ConnectException) {
                            presenter.stateLayout.showState(NetworkErrorState.class);
                        } else {
                            presenter.stateLayout.showState(WithdrawErrorState.class);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!AppUtils.isFragmentActive(StandingsWrapperFragment.this)) {
                            return;
                        }
                    }
                });

    }

    @Override
    public void initView(View view) {
        // Holds the R.id.wrapper view, the same id that showWrapperView adds child fragments into.
        container = view.findViewById(R.id.wrapper);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            followId = getArguments().getString("FOLLOW_ID");
            bizType = getArguments().getString("BIZ_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standings_wrapper, container, false);
        initView(view);
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();

        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        builder.states.add(loadingPlaceholder);

        NetworkErrorState networkErrorState = new NetworkErrorState();
        builder.states.add(networkErrorState);

        // Empty data uses RefreshErrorState, connection failures NetworkErrorState and other
        // request failures WithdrawErrorState.
        RefreshErrorState dataNullState = new RefreshErrorState(R.drawable.football, R.string.no_recent_standings, 0);
        builder.states.add(dataNullState);

        WithdrawErrorState withdrawState = new WithdrawErrorState(R.drawable.football);
        builder.states.add(withdrawState);

        // The layout opens on the loading placeholder until a request result replaces it.
        builder.initState = LoadingPlaceholder.class;

        // A click on the layout switches back to loading and repeats the whole request; dataLoaded
        // stops the report from being sent again.
        presenter = builder.build().attach(view, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                presenter.stateLayout.showState(LoadingPlaceholder.class);
                loadData();
            }
        });
        // Returns the state layout built around the inflated view, not the inflated view itself.
        return presenter.stateLayout;
    }

    private void showWrapperView(FootballStandings standings) {
        if (!AppUtils.isFragmentActive(this)) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        int type = standings.getCompetitionType();
        // Type 1 passes a new ArrayList copy of the league data, and type 2 passes the cup object
        // as it is. Each child is tagged with its class's simple name. With any other type the
        // transaction adds nothing.
        if (1 == type) {
            ft.add(R.id.wrapper, LeagueMatchStandingsFragment.newInstance(followId, new ArrayList<>(standings.getLeague())), LeagueMatchStandingsFragment.class.getSimpleName());
        } else if (2 == type) {
            ft.add(R.id.wrapper, CupMatchStandingsFragment.newInstance(followId, standings.getCup()), CupMatchStandingsFragment.class.getSimpleName());
        }
        // commitAllowingStateLoss lets the commit go ahead even after the fragment's state has
        // been saved, without throwing.
        ft.commitAllowingStateLoss();
    }
}
