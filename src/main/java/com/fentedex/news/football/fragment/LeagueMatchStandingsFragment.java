/*
 * Shows a league standings table from a list passed in through the fragment arguments, with no
 * network request. newInstance packs the list under "LEAGUE", and onCreate reads it back into
 * standings. onCreateView inflates the layout, calls initView to set up the RecyclerView, and
 * wraps the layout in a state layout. loadData then shows either the empty state or a
 * StandingsAdapter over the list.
 */
package com.fentedex.news.football.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.widget.decoration.Decoration;
import com.fentedex.news.football.adapter.StandingsAdapter;
import com.fentedex.news.football.data.Standings;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;

import app.identity.NewsUtils;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;

public class LeagueMatchStandingsFragment extends LazyBaseFragment {

    public RecyclerView recyclerView;
    public AdapterHelper pageState;
    /**
     * Set in onAttach and used as the context of the layout manager in initView.
     */
    public Activity activity;
    /**
     * Null leaves the page on its loading state. An empty list shows the "no recent standings"
     * state.
     */
    public ArrayList<Standings> standings;

    public static LeagueMatchStandingsFragment newInstance(String followId, ArrayList<Standings>
            arrayList) {
        Bundle args = new Bundle();
        args.putString("followId", followId);
        args.putParcelableArrayList("LEAGUE", arrayList);
        LeagueMatchStandingsFragment fragment = new LeagueMatchStandingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View v) {
        recyclerView = v.findViewById(R.id.rv_league_standings);
        // onAttach runs before onCreateView, so activity is already set when this is called.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        Context context = getContext();
        if (context != null) {
            // Adds a 1dp divider between rows. The two zero arguments are passed as given.
            Decoration mDecoration = new Decoration(context, NewsUtils.dpToPx(context, 1), 0, 0);
            recyclerView.addItemDecoration(mDecoration);
        }
    }

    @Override
    public void loadData() {
        // With no list there is nothing to show, and the initial loading state stays.
        if (standings == null) {
            return;
        }
        if (standings.isEmpty()) {
            pageState.stateLayout.showState(RefreshErrorState.class);
        } else {
            pageState.showSuccess();
            StandingsAdapter football_recommendMatchesAdapter = new StandingsAdapter(standings);
            recyclerView.setAdapter(football_recommendMatchesAdapter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the host context to be an Activity, or it throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("followId");
            standings = getArguments().getParcelableArrayList("LEAGUE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle s) {
        View view = inflater.inflate(R.layout.fragment_league_match_standings, container, false);
        initView(view);

        StateLayoutBuilder.StateViewBuilder stateBuilder = new StateLayoutBuilder.StateViewBuilder();
        LoadingPlaceholder loading = new LoadingPlaceholder();
        stateBuilder.states.add(loading);
        NetworkErrorState error = new NetworkErrorState();
        stateBuilder.states.add(error);

        RefreshErrorState retryEmpty = new RefreshErrorState(R.drawable.football, R.string.no_recent_standings,
                0);
        stateBuilder.states.add(retryEmpty);
        WithdrawErrorState withdrawErrorState = new WithdrawErrorState(R.drawable.football);
        stateBuilder.states.add(withdrawErrorState);
        stateBuilder.initialState = LoadingPlaceholder.class;
        // Retrying rebuilds the adapter from the same list in memory, because no request is
        // involved.
        pageState = stateBuilder.build().register(view, re -> {
            pageState.stateLayout.showState(LoadingPlaceholder.class);
            loadData();
        });
        return pageState.stateLayout;
    }
}
