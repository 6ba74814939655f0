/*
 * Shows a row of football league filters above a pager with one match list per filter, where
 * selecting a filter jumps the pager to the page at the same index. loadLeagues either asks the
 * common config service for the league list, passing the response to MatchFilterCallback, or
 * builds the filters from the cached AppConfig.followLabels. The state layout built in
 * onCreateView wraps everything, and its retry click runs loadLeagues again. The label list and
 * the pager pages are both rebuilt from leagueLabels, so their positions stay in step.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.adapter.LeagueFilterViewAdapter;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppContext;
import app.country.CountryManager;
import net.jalvovia.ApiClient;
import app.ads.AppConfig;
import football.fragment.MatchFilterCallback;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;

public class MatchFilterFragment extends Fragment implements LeagueFilterViewAdapter.OnFilterSelectListener {


    public RecyclerView leagueList;
    public RtlViewPager viewPager;

    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Filter entries in display order; the pager pages are built from this same list, so index i
     * here is page i there.
     */
    public ArrayList<FollowLabelData> leagueLabels = new ArrayList<>(8);

    public AdapterHelper stateManager;
    public boolean configRequested = false;


    public static void retryLoad(MatchFilterFragment fragment) {
        fragment.loadLeagues();
    }

    /**
     * Needs leagueList, viewPager and stateManager to be assigned, so it only runs after
     * onCreateView and onViewCreated.
     */
    public final void loadLeagues() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // Page limit 10 keeps up to ten pages on each side of the current one alive once the
        // filter list is built.
        viewPager.setScanScroll(false);
        viewPager.setOffscreenPageLimit(10);
        // No league list cached yet: request it from the common config
        if (AppConfig.followLabels.isEmpty() && !configRequested) {
            // The body is a JSON array holding a single object that names the app, namespace,
            // operator country and config key to fetch.
            JSONArray requestBodyJsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("appId", "common");
                obj.put("namespace", "application");
                obj.put("operId", CountryManager.getCountryId());
                obj.put("configKey", "football_league_list_v2");

            } catch (JSONException e) {
            }
            requestBodyJsonArray.put(obj);
            ApiService api = ApiClient.createApi(ApiService.class);
            api.getCommonConfig(requestBodyJsonArray.toString()).enqueue(new MatchFilterCallback(this));
        } else {
            leagueList.setVisibility(View.VISIBLE);
            // Two fixed entries always come first, so with three cached leagues the list is
            // Recommend, All, then the three leagues, which makes five filters and five pages.
            leagueLabels.clear();
            FollowLabelData recommend = new FollowLabelData();
            recommend.displayName = AppContext.context.getString(R.string.football_recommend);
            recommend.id = "Recommend";
            leagueLabels.add(recommend);

            FollowLabelData all = new FollowLabelData();
            all.displayName = AppContext.context.getString(R.string.football_all);
            all.id = "All";
            leagueLabels.add(all);

            leagueLabels.addAll(AppConfig.followLabels);

            stateManager.showSuccess();

            // This fragment is passed as the select listener, so a tap on a filter reaches
            // onItemSelected.
            LeagueFilterViewAdapter adapter = new LeagueFilterViewAdapter(getContext(), leagueLabels, MatchFilterFragment.this);
            leagueList.setAdapter(adapter);
        }
        // Runs in both branches; on the request branch leagueLabels still holds its earlier
        // content, which is empty on first load, so no pages are built until the list is filled.
        if (getContext() != null) {
            fragments.clear();
            for (FollowLabelData label : leagueLabels) {
                String mIndex = label.id;
                Fragment fragment = new MatchFragment();
                Bundle bundle = new Bundle();
                // Every page is a match list ("Matches") filtered by the label id, such as
                // "Recommend", "All" or a league id.
                bundle.putString("title", "Matches");
                bundle.putString("FOLLOW_ID", mIndex);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            LeagueAdapter adapter = new LeagueAdapter(getChildFragmentManager(), fragments, Collections.emptyList());
            viewPager.setAdapter(adapter);
        }

    }


    @Override
    public void onItemSelected(int index) {
        // Index comes straight from the filter adapter, and false jumps to the page without a
        // scroll animation.
        viewPager.setCurrentItem(index, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_filter, container, false);

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        builder.callbacks.add(loadingPlaceholder);
        RefreshErrorState viewObj = new RefreshErrorState(0, R.string.empty_matches, 0);
        builder.callbacks.add(viewObj);
        WithdrawErrorState errorState = new WithdrawErrorState();
        builder.callbacks.add(errorState);
        // Loading is the default state, so the loading placeholder shows until loadLeagues calls
        // showSuccess.
        builder.defaultCallback = LoadingPlaceholder.class;


        stateManager = builder.build().register(view, new CommentItem.ViewClickListener() {
            @Override
            public void onClick(View view) {
                MatchFilterFragment.retryLoad(MatchFilterFragment.this);
            }
        });


        // The wrapping state layout is returned instead of the inflated view, so onViewCreated
        // receives that wrapper.
        return stateManager.loadLayout;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        leagueList = view.findViewById(R.id.list_league);
        viewPager = view.findViewById(R.id.vp);
        // Must come after both lookups because loadLeagues uses leagueList and viewPager at once.
        loadLeagues();
    }


}
