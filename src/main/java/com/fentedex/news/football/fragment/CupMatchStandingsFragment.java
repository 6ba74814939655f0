/*
 * Shows a cup's standings as one list with sticky headers, built from the CupBean passed in the
 * arguments. onCreate reads the bean. onCreateView inflates the layout, wires the views through
 * initView and wraps them in a state layout that starts in loading. loadData turns the playoff
 * matches and group tables into one flat row list. Two sticky decorations read that same list to
 * draw the outer stage headers and the inner date or group-name headers, and CupStandingsAdapter
 * renders the rows. The retry action calls loadData again, so loadData must work when called more
 * than once.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.widget.decoration.group.FirstPowerfulStickyDecoration;
import com.fentedex.common.widget.decoration.group.SubPowerfulStickyDecoration;
import com.fentedex.news.football.adapter.CupStandingsAdapter;
import com.fentedex.news.football.data.FootballStandings;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.StandingsBeanWrapper;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.identity.NewsUtils;
import football.fragment.StandingsGroupHeaderProvider;
import football.fragment.StandingsSubGroupHeaderProvider;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.util2.TextFormatter;

public class CupMatchStandingsFragment extends LazyBaseFragment {

    public RecyclerView standingsList;
    public SmartRefreshLayout refreshLayout;
    /**
     * Cup data from the arguments; it stays null without arguments, and then loadData returns and
     * leaves the loading state on screen.
     */
    public FootballStandings.CupBean cupBean;
    public NewsHeader header;

    /**
     * Assigned in onCreateView from the attach result, and used by loadData, so loadData depends
     * on onCreateView having run first.
     */
    public AdapterHelper stateLayout;

    /**
     * Stores the follow id and the parcelable cup in the arguments, so they are restored with the
     * fragment; onCreate reads them back under the same keys.
     */
    public static CupMatchStandingsFragment newInstance(String followId, FootballStandings.CupBean cupBean) {
        Bundle args = new Bundle();
        args.putString("followId", followId);
        args.putParcelable("CupBean", cupBean);
        CupMatchStandingsFragment fragment = new CupMatchStandingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View v) {
        standingsList = v.findViewById(R.id.ry_standing);
        refreshLayout = v.findViewById(R.id.smartRefreshLayout);
        header = v.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));
        // Pull-to-refresh is turned off, because the list is built only from the bean passed in.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void loadData() {
        if(cupBean==null){
            return;
        }

        // At least one of the playoff and group lists must be non-empty. A cup with neither shows
        // the no-standings state.
        if ((cupBean.getGroup()==null || cupBean.getGroup().isEmpty()) && (cupBean.getPlayoff()==null || cupBean.getPlayoff().isEmpty())) {
            stateLayout.stateView.showState(RefreshErrorState.class);
            return;
        }

        // Content is shown before the list is built, so an early return below still leaves the
        // content view showing.
        stateLayout.showContent();

        // Row list shared by the adapter and both header providers: playoff matches first, then
        // each group's header row followed by its team rows. For example, 2 dated playoff matches
        // plus groups A and B of 4 teams each give 2 + (1+4) + (1+4) = 12 rows.
        ArrayList<StandingsBeanWrapper> mergeList = new ArrayList<>();

        List<Match> matches = cupBean.getPlayoff();
        for (int i = 0; matches != null && i < matches.size(); i++) {
            Match item = matches.get(i);
            String startTime = item.getStartTime();
            // Matches without a start time are left out. The time is parsed as a long for both the
            // display string and the date sub-header, so a non-numeric value throws
            // NumberFormatException.
            if (startTime != null) {
                item.setStartTimestr(TextFormatter.formatTodayOrDate(Long.parseLong(startTime), false));
                StandingsBeanWrapper  wrapper = new StandingsBeanWrapper();
                wrapper.data = item;
                //最后一层分割线的标志
                wrapper.group = getString(R.string.playoff_stage);
                wrapper.subGropup = TextFormatter.formatWeekdayWithOrdinal(Long.parseLong(startTime));
                // Type 0 marks a playoff match row; the group loop uses 2 for a group header row
                // and 1 for a team row.
                wrapper.type = 0;
                mergeList.add(wrapper);
            }
        }

        List<FootballStandings.CupBean.GroupBean> collections = cupBean.getGroup();
        for (int i = 0; collections != null && i < collections.size(); i++) {
            FootballStandings.CupBean.GroupBean parent = collections.get(i);
            String groupName = parent.getGroupName();
            List<FootballStandings.CupBean.GroupBean.TeamsBean> members = parent.getTeams();

            //第二层分割线的标志
            StandingsBeanWrapper subGroupWrapperBean = new StandingsBeanWrapper();
            subGroupWrapperBean.group = getString(R.string.group_stage);
            subGroupWrapperBean.subGropup = groupName;
            subGroupWrapperBean.type = 2;
            mergeList.add(subGroupWrapperBean);
            //所属子集
            for (int j = 0; j < members.size(); j++) {
                FootballStandings.CupBean.GroupBean.TeamsBean item = members.get(j);
                StandingsBeanWrapper wrapper = new StandingsBeanWrapper();
                wrapper.data = item;
                //最后一层分割线的标志
                wrapper.group = getString(R.string.group_stage);
                wrapper.subGropup = groupName;
                wrapper.type = 1;
                mergeList.add(wrapper);
            }
        }

        // Without a context the decorations cannot be sized, so no adapter is set.
        Context context = getContext();
        if (context == null) {
            return;
        }


        StandingsGroupHeaderProvider groupHeaderProvider = new StandingsGroupHeaderProvider(this, mergeList, context);
        FirstPowerfulStickyDecoration itemDecoration = new FirstPowerfulStickyDecoration(groupHeaderProvider, null);

        // Stage headers are 40dp tall and inner headers 24dp. The sub decoration is given the same
        // pair as parentGroupHeight and groupHeight, so both layers line up.
        itemDecoration.groupHeight = NewsUtils.dpToPx(context, 40);
        itemDecoration.subGroupHeight = NewsUtils.dpToPx(context, 24);
        itemDecoration.options.firstLineDraw = true;

        StandingsSubGroupHeaderProvider subGroupHeaderProvider = new StandingsSubGroupHeaderProvider(this, mergeList, context);
        SubPowerfulStickyDecoration subDecoration = new SubPowerfulStickyDecoration(subGroupHeaderProvider, null);
        // The chained assignment stores pale grey in the decoration and reuses it for the divider
        // paint.
        int divideColor = subDecoration.divideColor = getResources().getColor(R.color.pale_grey);
        subDecoration.dividePaint.setColor(divideColor);
        subDecoration.divideHeight = NewsUtils.dpToPx(context, 1);
        subDecoration.parentGroupHeight = NewsUtils.dpToPx(context, 40);
        subDecoration.groupHeight = NewsUtils.dpToPx(context, 24);
        subDecoration.options.firstLineDraw = true;

        CupStandingsAdapter adapter = new CupStandingsAdapter(mergeList);

        // Decorations are added only on the first load, because a retry runs loadData again and
        // would otherwise stack duplicate headers.
        if (standingsList.getItemDecorationCount() == 0) {
            standingsList.addItemDecoration(subDecoration);
            standingsList.addItemDecoration(itemDecoration);
        }

        // Each load replaces any earlier adapter with a new one over the new list.
        standingsList.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance; without them cupBean stays null.
        if (getArguments() != null) {
            String followId = getArguments().getString("followId");
            cupBean = getArguments().getParcelable("CupBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_cup_match_standing, container, false);
        initView(v);


        // Registers the four states the layout can switch to. Loading is the default, so the list
        // stays hidden until loadData shows content or the no-standings state.
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();

        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        builder.states.add(loadingPlaceholder);

        NetworkErrorState networkErrorState = new NetworkErrorState();
        builder.states.add(networkErrorState);

        // This is the state loadData shows when both lists are empty.
        RefreshErrorState refreshErrorState = new RefreshErrorState(R.drawable.football, R.string.no_recent_standings, 0);
        builder.states.add(refreshErrorState);

        WithdrawErrorState withdrawErrorState = new WithdrawErrorState(R.drawable.football);
        builder.states.add(withdrawErrorState);

        builder.defaultState = LoadingPlaceholder.class;

        // wraps the content view with the state views; retry shows loading and reloads
        stateLayout = builder.build().attach(v, v1 -> {
            // The lambda reads stateLayout only when retry fires, which is after the assignment
            // has finished.
            stateLayout.stateView.showState(LoadingPlaceholder.class);
            loadData();
        });
        // The fragment's root view is the wrapping state view, not the inflated layout.
        View light = stateLayout.stateView;
        return light;
    }


}
