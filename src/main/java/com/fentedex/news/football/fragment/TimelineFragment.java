/*
 * Shows one match's event timeline and statistics in a lazily loaded fragment wrapped by a
 * loading/empty/retry state layout. onCreate requires a non-empty "matchId" argument, onAttach
 * keeps the host Activity, and initView builds the event-to-icon map, both lists and the
 * pull-to-refresh header. loadData sends a report when called while isLoading is false. It then
 * starts two requests, a Retrofit timeline call and an Rx statistics stream, and hands each one a
 * callback object that receives this fragment. pengdingRequests is set to 2 per load and
 * onRequestFinished counts it down, switching to the no-retry empty state at zero. The two static
 * helpers filter, reorder and merge timeline events using the fragment's eventIcons map.
 */
package com.fentedex.news.football.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.news.football.adapter.TimelineAdapter;
import com.fentedex.news.football.data.Timeline;
import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.report.Report;
import football.fragment.TimelineObserver;
import football.fragment.TimelineResponseCallback;
import u.a.b.a0.emptystate.EmptyStateNoRetry;
import u.a.b.a0.emptystate.EmptyStateWithBack;
import u.a.b.a0.emptystate.LoadingState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.core.news.ui.loadstate.base.CommentItem;

public class TimelineFragment extends LazyBaseFragment {
    /**
     * Built once per fragment instance and used for the timeline call; the statistics request in
     * loadData creates its own API instance instead.
     */
    public FootballApiService apiService = ApiClient.createApi(FootballApiService.class);
    public Activity mActivity;
    public String mMatchId;
    public String mExtraText;
    /**
     * Kept so loadData can cancel an in-flight timeline request before replacing it.
     */
    public Call<BaseResponse<TimelineModel>> mTimelineCall;
    /**
     * Cleared at the start of each load.
     */
    public List<TimelineBean> mTimelineBeans = new ArrayList<>();
    public RecyclerView mRecyclerView;
    public TimelineAdapter mTimelineAdapter;
    public RecyclerView mStatisticsRecyclerView;
    public TextView mHomeNameView;
    public AppCompatImageView mHomeLogoView;
    public AppCompatImageView mAwayLogoView;
    public TextView mAwayNameView;
    public View mStatisticsTitleView;
    /**
     * Keys are event descriptions as they arrive in the events; an event whose description is not
     * a key is dropped by filterDisplayableEvents. Filled in initView, so it is empty before that
     * runs.
     */
    public HashMap<String, Integer> eventIcons = new HashMap<>();
    /** Keeps only events that have an icon, newest first. */
    public static ArrayList<Timeline.Events> filterDisplayableEvents(TimelineFragment fragment, List<Timeline.Events> events) {
        ArrayList<Timeline.Events> list = new ArrayList<>();
        // A null or empty input returns a new empty list. The order is reversed only after
        // filtering, e.g. [Goal, Corner, Yellow] with no "Corner" key gives [Yellow, Goal].
        if (events != null && events.size() != 0) {
            for (int i = 0; i < events.size(); i++) {
                Timeline.Events event = events.get(i);
                if (fragment.eventIcons.containsKey(event.getEventDesc())) {
                    list.add(event);
                }
            }
            Collections.reverse(list);
        }
        return list;
    }
    /** Joins each pair of PlayerIn/PlayerOut events into one event whose persons are separated by "000". */
    public static ArrayList<Timeline.Events> mergeSubstitutionEvents(TimelineFragment fragment, List<Timeline.Events> events) {
        // s buffers the first person of an open pair and empty says whether no pair is open; any
        // two substitution events in sequence form a pair, whatever their In/Out order.
        StringBuilder s = new StringBuilder();
        boolean empty = true;
        ArrayList<Timeline.Events> list = new ArrayList<>();
        if (events != null && events.size() != 0) {
            for (Timeline.Events event : events) {
                if (event.getEventDesc().equals("PlayerIn") || event.getEventDesc().equals("PlayerOut")) {
                    // The first event of a pair is not added to the result; only its person text
                    // is kept in the buffer.
                    if (empty) {
                        s.append(event.getPerson());
                        s.append("000");
                        empty = false;
                        continue;
                    }
                    // The second event is reused and mutated, e.g. [Goal A, PlayerOut B, PlayerIn
                    // C, Yellow D] yields [Goal A, PlayerIn "B000C", Yellow D], so the merged
                    // entry sits where the second event was.
                    event.setPerson(s.append(event.getPerson()).toString());
                    list.add(event);
                    s = new StringBuilder();
                    empty = true;
                    continue;
                }
                list.add(event);
            }
        }
        // A trailing unpaired substitution event stays in the buffer and is not returned; a null
        // or empty input gives an empty list.
        return list;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_league_timeline, container, false);
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.states.add(new LoadingState());
        // This no-retry empty state is the one onRequestFinished switches to.
        builder.states.add(new EmptyStateNoRetry(R.drawable.football, R.string.timeline_match_no_timeline_yet, 0));
        builder.states.add(new EmptyStateWithBack(R.drawable.football, 0, R.string.retry));
        builder.defaultState = LoadingState.class;
        mStateController = builder.build().attach(view, new CommentItem.ViewClickListener() {
            @Override
            public void onClick(View view) {
                // The click first switches back to the loading state, then runs both requests
                // again.
                mStateController.layout.showState(LoadingState.class);
                loadData();
            }
        });
        // The inflated layout is not returned directly: attach wraps it, and the state layout
        // becomes the fragment's root view.
        return mStateController.layout;
    }
    /**
     * Set in onCreateView; onRequestFinished and the retry click both switch states through its
     * layout, so neither works before the view exists.
     */
    public AdapterHelper mStateController;
    public View mBottomImgLayout;
    public SmartRefreshLayout refreshLayout;
    /**
     * Only ever set to true in this class, so the report in loadData goes out on the first load of
     * the instance and not on later refreshes or retries.
     */
    public boolean isLoading;
    /**
     * Number of the two load requests still outstanding; each loadData resets it to 2.
     */
    public AtomicInteger pengdingRequests = new AtomicInteger();
    @Override
    public void initView(View view) {
        // PlayerOut and PlayerIn share one icon.
        eventIcons.put("Yellow", R.drawable.yellow);
        eventIcons.put("Red", R.drawable.red);
        eventIcons.put("YellowRed", R.drawable.yellowandred);
        eventIcons.put("PlayerOut", R.drawable.change_2);
        eventIcons.put("PlayerIn", R.drawable.change_2);
        eventIcons.put("OwnGoal", R.drawable.owngoal);
        eventIcons.put("Goal", R.drawable.goal);
        eventIcons.put("Assist", R.drawable.assist);
        eventIcons.put("Penalty", R.drawable.penalty);
        eventIcons.put("PenaltySaved", R.drawable.penaltysaved);
        mHomeNameView = view.findViewById(R.id.homeName);
        mHomeLogoView = view.findViewById(R.id.homeLogo);
        mAwayLogoView = view.findViewById(R.id.awayLogo);
        mAwayNameView = view.findViewById(R.id.awayName);
        mRecyclerView = view.findViewById(R.id.rv_timeline);
        // Nested scrolling is turned off on both lists so they do not scroll on their own inside
        // the refresh layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        // mActivity is the host set in onAttach; the adapter also gets the icon map used for
        // filtering.
        mTimelineAdapter = new TimelineAdapter(mActivity, eventIcons);
        mRecyclerView.setAdapter(mTimelineAdapter);
        mStatisticsRecyclerView = view.findViewById(R.id.ry_statistics);
        mStatisticsTitleView = view.findViewById(R.id.title_statistics);
        mStatisticsRecyclerView.setNestedScrollingEnabled(false);
        mStatisticsRecyclerView.setFocusable(false);
        refreshLayout = view.findViewById(R.id.srl_refresh_timeline);
        Context context = getContext();
        // getContext can return null when the fragment is not attached; then no custom header is
        // set.
        if (context != null) {
            NewsHeader header = new NewsHeader(context);
            String bottomTip = context.getString(R.string.loading_more);
            header.setLoadingText(bottomTip);
            refreshLayout.setRefreshHeader(header);
        }
        // Pull-to-refresh reloads both requests through loadData.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData();
            }
        });
        mBottomImgLayout = view.findViewById(R.id.cl_bottom_img);
    }
    @Override
    public void loadData() {
        // The report is built only while isLoading is false.
        if (!isLoading) {
            isLoading = true;
            Report.Builder builder = new Report.Builder();
            builder.itemId = mMatchId;
            builder.channelId = "timeline";
            builder.action = "03";
            builder.refer = "match_detail";
            builder.sourceType = "3";
            NewsUtils.reportNewsEvent(builder.build());
        }
        // Reset before the requests start, so two calls to onRequestFinished bring it to zero for
        // this load.
        pengdingRequests.set(2);
        mTimelineBeans.clear();
        // An earlier timeline call still in flight is cancelled before the field is overwritten.
        if (mTimelineCall != null) {
            mTimelineCall.cancel();
        }
        mTimelineCall = apiService.getTimeline(mMatchId);
        mTimelineCall.enqueue(new TimelineResponseCallback(this));
        ApiClient.createApi(FootballApiService.class).statistics(mMatchId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(response -> {
                    // Any business code other than 10000 is thrown, so TimelineObserver receives
                    // it through onError instead of onNext.
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(new TimelineObserver(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or an empty "matchId" fail here, before any request can be built with
        // the id.
        if(getArguments() ==null ||TextUtils.isEmpty(getArguments().getString("matchId"))){
            throw new IllegalStateException("LeagueTimelineFragment need to be create by LeagueTimelineFragment#newInstance, and then connected with Activity");
        }
        mMatchId = getArguments().getString("matchId");
    }

    public static void onRequestFinished(TimelineFragment fragment) {
        // decrementAndGet is atomic, so finishes on different threads each count once; after two
        // calls in a load the count is 0 and the no-retry empty state is shown, while further
        // calls go negative and change nothing.
        if (fragment.pengdingRequests.decrementAndGet() == 0) {
            fragment.mStateController.layout.showState(EmptyStateNoRetry.class);
        }
    }
}
