/*
 * Loads competitions and their teams from the football API and lets the user pick teams to follow.
 * Only teams with a non-empty follow id are kept; they are flattened into one three-column grid
 * with sticky competition headers and a tab strip that follows the scroll. A state layout shows
 * loading, empty and error placeholders until data arrives, then the content. The OK button is
 * active only while selectedTeams is non-empty. Pressing it requires a login, after which two save
 * streams run; pendingRequests counts them so finishIfDone closes the screen on the second call.
 */
package com.fentedex.news.football.activity;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.data.Competition;
import com.fentedex.news.data.Competition.Team;
import com.fentedex.news.football.adapter.CompetitionTabAdapter;
import com.fentedex.news.football.adapter.TeamsAdapter;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.widget.FootballSelectTeamDialog;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.AccountChangeListener;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.report.Report;
import app.identity.NewsUtils;
import app.resource.id.ResourceIds;
import app.ads.AppConfig;
import app.base.news.football.select.CompetitionSelectListener;
import app.base.news.football.select.RetryLoadListener;
import app.base.news.football.select.SaveFollowConsumer;
import app.base.news.football.select.SaveTeamsConsumer;
import app.base.news.football.select.TeamFilter;
import app.team.group.TeamGroupAdapter;
import app.base.news.football.select.TeamSelectListener;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.base.news.football.select.RemoteFetcher;
import app.base.news.football.select.TeamMappers;

public final class SelectTeamActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener {
    /**
     * Competition names in API order, so an index here equals that competition's tab position; the
     * scroll listener relies on this.
     */
    public final ArrayList<String> competitionNames = new ArrayList<>();
    /**
     * Maps a competition name to the index of its first team in teams. For example, if the first
     * competition keeps 5 teams, the second maps to 5.
     */
    public final HashMap<String, Integer> competitionIndexMap = new HashMap<>();
    /**
     * Flat list of followable teams across all competitions, used as the grid's data in
     * competition order.
     */
    public final ArrayList<Team> teams = new ArrayList<>();
    /**
     * Teams the server reported as already followed at load time; the first save stream in onClick
     * reads this list.
     */
    public final ArrayList<Team> followedTeams = new ArrayList<>();
    /**
     * Starts with the same teams as followedTeams, so the OK button is enabled at once if any team
     * is already followed.
     */
    public final ArrayList<Team> selectedTeams = new ArrayList<>();
    /**
     * Read by the second save stream in onClick.
     */
    public final ArrayList<Team> pendingTeams = new ArrayList<>();

    public GridLayoutManager gridLayoutManager;
    public CompetitionTabAdapter competitionTabAdapter;
    /**
     * Set to 2 before the two save streams start and decremented by finishIfDone.
     */
    public final AtomicInteger pendingRequests = new AtomicInteger();
    /**
     * Registered on the container in onCreate; it switches between the placeholder states and the
     * real content.
     */
    public AdapterHelper<?> loadService;
    /**
     * Created lazily by getCachedView.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Kept so onDestroy can cancel the request.
     */
    private Disposable teamsDisposable;

    /**
     * Throws when bizCode is not 10000. This turns a business failure into a stream error, so the
     * error consumer in loadTeams shows WithdrawErrorState.
     */
    private static final class BizCodeChecker<T> implements Consumer<BaseResponse<T>> {
        static final BizCodeChecker instance = new BizCodeChecker();

        @Override
        public void accept(BaseResponse<T> response) {
            if (response.bizCode != 10000) {
                throw new RuntimeException("bizcode err");
            }
        }
    }

    public final void loadTeams() {
        teamsDisposable = ApiClient.create(FootballApiService.class).teams(null)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(BizCodeChecker.instance)
                .subscribe(new Consumer<BaseResponse<List<Competition>>>() {
                    @Override
                    public void accept(BaseResponse<List<Competition>> response) throws Exception {
                        List<Competition> competitions = response.data;
                        // A null or empty list shows the no-content state and binds nothing.
                        if ((competitions == null || competitions.isEmpty())) {
                            getLoadService().loadLayout.showCallback(RefreshErrorState.class);
                        } else {
                            teams.clear();
                            // keep only teams that can be followed
                            for (Competition competition : competitions) {
                                ArrayList<Team> followableTeams = new ArrayList<>();
                                for (Team team : competition.getTeams()) {
                                    CharSequence followId = team.getFollowId();
                                    if (followId != null && followId.length() != 0) {
                                        followableTeams.add(team);
                                    }
                                }
                                // Replacing each competition's list means both the loop below and
                                // the tab adapter see only followable teams.
                                competition.setTeams(followableTeams);
                            }
                            for (Competition competition : competitions) {
                                String competitionName = competition.getCompetitionName();
                                competitionNames.add(competitionName);
                                // Recorded before this competition's teams are appended, so the
                                // value is its start offset in teams.
                                competitionIndexMap.put(competitionName, teams.size());

                                // This local shadows the field, which is why the append below
                                // names SelectTeamActivity.this.teams.
                                List<Team> teams = competition.getTeams();
                                for (Team team : teams) {
                                    team.setCompetitionName(competitionName);
                                    // Teams the server already marks as followed start out
                                    // selected.
                                    if (team.isIsFollowed()) {
                                        selectedTeams.add(team);
                                        followedTeams.add(team);
                                    }
                                }
                                SelectTeamActivity.this.teams.addAll(competition.getTeams());
                            }
                            // updateOkButton runs after selectedTeams is filled, and showSuccess
                            // replaces the loading placeholder only after both lists are bound.
                            bindTeamsView();
                            bindTabView(competitions);
                            updateOkButton();
                            getLoadService().showSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only connection and unknown-host failures show the network state. Every
                        // other error, including the bizCode exception, shows WithdrawErrorState.
                        if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                            getLoadService().loadLayout.showCallback(NetworkErrorState.class);
                        } else {
                            getLoadService().loadLayout.showCallback(WithdrawErrorState.class);
                        }

                    }
                });
    }

    private void bindTeamsView() {
        ArrayList<Team> data = this.teams;
        TeamGroupAdapter adapter = new TeamGroupAdapter(this, data);
        PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(adapter, null);
        // Sticky competition headers are 40dp tall.
        int groupHeight = NewsUtils.dpToPx(this, 40);
        decoration.groupHeight = groupHeight;
        decoration.config.enabled = true;
        // The grid has three columns. The same manager is given to the decoration and set on the
        // list below.
        gridLayoutManager = new GridLayoutManager(this, 3);
        RecyclerView view = (RecyclerView) getCachedView(ResourceIds.ry_select_team);
        decoration.applyGridSpan(view, gridLayoutManager);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement can change which competition is at the top, so
                // horizontal-only events are ignored.
                if (dy != 0) {
                    int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    Team team = data.get(firstVisibleItemPosition);
                    String competitionName = team.getCompetitionName();
                    // The visible team's competition name gives its tab index, because
                    // competitionNames and the tab adapter share the API order.
                    int competitionPosition = competitionNames.indexOf(competitionName);
                    // The tab strip is redrawn and scrolled only when the top competition changes,
                    // not on every scroll event.
                    if (getCompetitionTabAdapter().selectedPosition != competitionPosition) {
                        //The tab is not selected to the current team
                        getCompetitionTabAdapter().selectedPosition = competitionPosition;
                        getCompetitionTabAdapter().notifyDataSetChanged();
                        ((RecyclerView) getCachedView(ResourceIds.tabLayout)).scrollToPosition(competitionPosition);
                    }
                }
            }
        };

        RecyclerView listView = (RecyclerView) getCachedView(ResourceIds.ry_select_team);
        listView.setLayoutManager(gridLayoutManager);
        listView.addItemDecoration(decoration);
        // The select listener gets the same decoration, data and scroll listener that the list
        // uses.
        listView.setAdapter(new TeamsAdapter(data, new TeamSelectListener(this, decoration, data, onScrollListener)));
        listView.addOnScrollListener(onScrollListener);
    }


    /**
     * Gives the tab strip the filtered competitions. CompetitionSelectListener gets the activity,
     * so a tab tap can act on it.
     */
    private void bindTabView(List<Competition> competitions) {
        competitionTabAdapter = new CompetitionTabAdapter(
                (ArrayList<Competition>) competitions,
                new CompetitionSelectListener(this)
        );
        ((RecyclerView) getCachedView(ResourceIds.tabLayout)).setAdapter(competitionTabAdapter);
    }

    /**
     * With no selection, the button is greyed and given a listener that does nothing. Otherwise it
     * turns red and routes clicks back to onClick.
     */
    public final void updateOkButton() {
        if (selectedTeams.isEmpty()) {
            ((TextView) getCachedView(ResourceIds.ok)).setBackgroundResource(R.drawable.bg_bluey_grey_23);
            ((TextView) getCachedView(ResourceIds.ok)).setOnClickListener(NoOpClickListener.instance);
        } else {
            ((TextView) getCachedView(ResourceIds.ok)).setBackgroundResource(R.drawable.bg_red_start_reading_rect);
            ((TextView) getCachedView(ResourceIds.ok)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skip || id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ok) {
            // Saving happens only in the login callback, and only when it delivers a non-null
            // account.
            AccountHelper.getInstance().requireLogin(this, new AccountChangeListener() {
                @Override
                public void onLoginChanged(Account account, boolean isLoggedIn) {
                    if (account != null) {
                        // Matches the two save streams started below. finishIfDone finishes the
                        // activity only on the decrement that reaches zero.
                        pendingRequests.set(2);

                        // Followed teams pass TeamFilter and are de-duplicated by key. They are
                        // then mapped to ids on the IO scheduler and collected into one list for
                        // SaveTeamsConsumer.
                        Observable.fromIterable(followedTeams)
                                .filter(new TeamFilter<>(SelectTeamActivity.this))
                                .distinct(RemoteFetcher.teamKeySelector)
                                .compose(NewsUtils::applyIoSchedulers)
                                .map(TeamMappers.ID_MAPPER)
                                .toList()
                                .subscribe(new SaveTeamsConsumer(SelectTeamActivity.this));

                        // Pending teams are de-duplicated and mapped the same way, without the
                        // filter, and handed to SaveFollowConsumer.
                        Observable.fromIterable(pendingTeams)
                                .distinct(RemoteFetcher.pendingKeySelector)
                                .compose(NewsUtils::applyIoSchedulers)
                                .map(TeamMappers.PENDING_MAPPER)
                                .toList()
                                .subscribe(new SaveFollowConsumer(SelectTeamActivity.this));
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team);

        ((TextView) getCachedView(ResourceIds.skip)).setOnClickListener(this);
        ((AppCompatImageView) getCachedView(ResourceIds.iv_back)).setOnClickListener(this);
        ((TextView) getCachedView(ResourceIds.ok)).setOnClickListener(this);

        // Registers four placeholder states. Loading is the default, so it shows until loadTeams
        // reaches a result.
        StateLayoutBuilder builder = new StateLayoutBuilder();
        builder.callbacks.add(new LoadingPlaceholder());
        builder.callbacks.add(new RefreshErrorState(0, R.string.no_related_content, 0));
        builder.callbacks.add(new WithdrawErrorState());
        builder.callbacks.add(new NetworkErrorState());
        builder.defaultCallback = LoadingPlaceholder.class;
        // RetryLoadListener is given the activity so a retry can act on it.
        loadService = builder.build()
                .register((ConstraintLayout) getCachedView(ResourceIds.container), new RetryLoadListener(this));

        // Called only after loadService exists, because both of its callbacks use getLoadService.
        loadTeams();
        if (AppConfig.shouldShowSelectTeamDialog()) {
            new FootballSelectTeamDialog(this).show();
            // After the dialog is shown, the showSelectTeamDialog preference is written as false.
            CachePrefs.getPrefs().edit().putBoolean("showSelectTeamDialog", false).apply();
        }

        // An event report is sent on every creation of the screen.
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.action = "03";
        reportBuilder.refer = "select_team";
        reportBuilder.sourceType = "3";
        Report mine = reportBuilder.build();
        NewsUtils.reportNewsEvent(mine);
    }

    @Override
    public void onDestroy() {
        // Disposing stops the callbacks of an unfinished request from touching views after
        // destroy.
        if (teamsDisposable != null) {
            teamsDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Uses request code 100; a null fragment is ignored.
     */
    public static final void startForResult(Fragment fragment) {
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(fragment.getContext(), SelectTeamActivity.class), 100);
        }
    }

    /**
     * A null context is ignored.
     */
    public static final void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SelectTeamActivity.class));
        }
    }

    /**
     * Each call uses up one of the two pending saves. For example, the count goes 2 to 1 with no
     * finish, then 1 to 0 and the activity finishes, unless it is already gone.
     */
    public static final void finishIfDone(SelectTeamActivity activity) {
        if (activity.pendingRequests.decrementAndGet() == 0 && !NewsUtils.isActivityGone(activity)) {
            activity.finish();
        }
    }

    public static final void refreshOkButton(SelectTeamActivity activity) {
        activity.updateOkButton();
    }

    /**
     * Finds each view once by id and serves later calls from the map. If a lookup returns null,
     * that null is stored and the view is searched again on the next call.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public final CompetitionTabAdapter getCompetitionTabAdapter() {
        return competitionTabAdapter;
    }

    public final AdapterHelper<?> getLoadService() {
        return loadService;
    }

    /**
     * Set as the OK button's listener while nothing is selected, so taps have no effect.
     */
    static final class NoOpClickListener implements View.OnClickListener {
        static final NoOpClickListener instance = new NoOpClickListener();

        @Override
        public final void onClick(View view) {
        }
    }
}
