/*
 * Shows one page of football matches, either a league feed ("Matches") or the user's subscribed
 * matches ("Subscribed"), chosen by the "title" argument. refreshData and loadMore both go through
 * requestMatches, which picks the endpoint by type, rejects any response whose bizCode is not
 * 10000, stamps display times on each match and merges the page into the shared matches list. Two
 * placeholder Match objects, loadingMatch and noMoreMatch, are kept at the tail of that list to
 * mark whether more pages can be loaded. Subscription changes arriving on the RxBus update items
 * in place and set pendingRefresh, which makes the Subscribed tab reload the next time it becomes
 * visible. Every subscription goes into disposables, which is created in onAttach and cleared in
 * onDetach.
 */
package com.fentedex.news.football.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.fentedex.news.football.adapter.MatchAdapter;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.util.RxBus;
import football.fragment.MatchGroupHeaderProvider;
import football.fragment.MatchRefreshListener;
import football.fragment.MatchLoadMoreListener;
import app.core.news.ui.loadstate.base.CommentItem;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.message.MatchEvent;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;

public class MatchFragment extends LazyBaseFragment implements Runnable {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Tab kind from the "title" argument; code compares it against "Matches" and "Subscribed".
     */
    public String type;
    public String followId;
    public MatchAdapter matchAdapter;
    /**
     * Backs matchAdapter directly, so each change here is followed by an adapter notify call.
     */
    public ArrayList<Match> matches = new ArrayList<>();
    public CompositeDisposable disposables;
    /**
     * Total number of subscribed matches; set from the server response and stepped by one on each
     * bus event in the Subscribed tab.
     */
    public int subscribeCount;
    public SubscribeCountListener countListener;
    public AdapterHelper stateManager;
    public LinearLayout hintLayout;
    public View tintView;
    /**
     * Set by any MatchEvent; the Subscribed tab reloads on its next visibility change and then
     * clears the flag.
     */
    public boolean pendingRefresh;
    /**
     * Tail marker meaning more pages can be loaded; it is created and given its id in loadData.
     */
    public Match loadingMatch;
    /**
     * Tail marker meaning the last page was reached; once present, loadingMatch is no longer
     * appended.
     */
    public Match noMoreMatch = new Match();

    @Override
    public void initView(View view) {

        refreshLayout = view.findViewById(R.id.refresh);
        recyclerView = view.findViewById(R.id.list);
        hintLayout = view.findViewById(R.id.ll_hint);
        tintView = view.findViewById(R.id.v_tint);
        SharedPreferences preferences = CachePrefs.getNewsPrefs();
        // The hint shows only while MATCH_FIRST is still true, and both the 5 s timer in run() and
        // a tap on the tint write false, so it is shown once.
        boolean first = preferences.getBoolean("MATCH_FIRST", true);
        if ("Matches".equals(type) && followId.equals("Recommend") && first) {
            hintLayout.setVisibility(View.VISIBLE);
            tintView.setVisibility(View.VISIBLE);
            ThreadHelper.postMainDelayed(this, 5000);

            tintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintLayout.setVisibility(View.GONE);
                    tintView.setVisibility(View.GONE);
                    tintView.setOnClickListener(null);
                    SharedPreferences preferences = CachePrefs.getNewsPrefs();
                    preferences.edit().putBoolean("MATCH_FIRST", false).apply();
                    // Cancels the pending run() so the timer does not hide the hint a second time.
                    ThreadHelper.removeMainCallbacks(MatchFragment.this);
                }
            });
        }


        refreshLayout.setEnableRefresh(true);
        // Paging is driven by the adapter calling loadMore, not by the refresh layout's own
        // load-more gesture.
        refreshLayout.setEnableLoadMore(false);
        NewsHeader header = new NewsHeader(getContext());
        if ("Matches".equals(type)) {
            header.setLoadingText(getResources().getString(R.string.loading_more));
        } else {
            header.setLoadingText(getResources().getString(R.string.refresh));
        }
        refreshLayout.setRefreshHeader(header);

        refreshLayout.setOnRefreshListener(new MatchRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new MatchLoadMoreListener(this));
        final String itemPage = "Subscribed".equals(type) ?
                "subscribed_page" : "matches_page";
        // this::loadMore is the adapter's callback for fetching the next page.
        matchAdapter = new MatchAdapter(this, itemPage, matches, this::loadMore);
        Context context = getContext();
        PowerfulStickyDecoration decoration = new PowerfulStickyDecoration(new MatchGroupHeaderProvider(this, context), null);
        decoration.groupHeight = NewsUtils.dpToPx(context, 24);
        decoration.groupPaddingStart = NewsUtils.dpToPx(context, 16);
        decoration.groupPaddingEnd = NewsUtils.dpToPx(context, 16);
        decoration.divideColor = getResources().getColor(R.color.pale_grey);
        // The paint is coloured as well as divideColor, so the divider is drawn in pale grey.
        decoration.dividePaint.setColor(decoration.divideColor);
        decoration.divideHeight = NewsUtils.dpToPx(context, 1);
        decoration.config.enabled = true;
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(matchAdapter);


    }

    /**
     * Uses the last real item's match index as the paging cursor, for example [A, B, C, loading]
     * sends C's index. An empty list sends "first", and distance 0 is used for paging.
     */
    public final void loadMore() {
        String matchIndex;
        if (matches.isEmpty()) {
            matchIndex = "first";
        } else {
            // Skip the trailing loading item when it is in the list
            if (matches.contains(loadingMatch)) {
                // Assumes the loading marker is the last element, as requestMatches always puts it
                // there.
                matchIndex = matches.get(matches.size() - 2).getMatchIndex();
            } else {
                matchIndex = matches.get(matches.size() - 1).getMatchIndex();
            }
        }
        requestMatches("loadMore", matchIndex, 0);
    }

    /**
     * The Subscribed list is emptied first, so its reload replaces content instead of merging;
     * both tabs request "first" with distance 2.
     */
    public final void refreshData() {
        if (type.equals("Subscribed")) {
            matches.clear();
        }
        requestMatches("refresh", "first", 2);
    }


    /**
     * Both branches fetch 10 items per page and run on IO and deliver on the main thread. A
     * bizCode other than 10000 is thrown inside doOnNext, so it reaches onError rather than
     * onNext.
     */
    public final void requestMatches(final String action, final String matchIndex, final int distance) {
        (type.equals("Subscribed") ? ApiClient.createApi(FootballApiService.class).querySubscribe(matchIndex, 10)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(subscribeCountResponse -> {
                    if (subscribeCountResponse.bizCode != 10000) {
                        throw new RuntimeException("bizCode err");
                    }
                    // Only the Subscribed response carries a count; the listener gets the absolute
                    // value from the server.
                    subscribeCount = subscribeCountResponse.data.getCount();
                    if (countListener != null) {
                        countListener.onCountChanged(subscribeCount);
                    }
                })
                .map(subscribeCountResponse -> subscribeCountResponse.data.getMatches()) :
                ApiClient.createApi(FootballApiService.class).matches(followId, matchIndex, distance, 10)
                        .compose(NewsUtils::applyIoMainSchedulers)
                        .doOnNext(matchResponse -> {
                            if (matchResponse.bizCode != 10000) {
                                throw new RuntimeException("bizCode err");
                            }
                        })
                        .map(matchResponse -> matchResponse.data)).subscribe(new Observer<List<Match>>() {
            @Override
            public void onError(Throwable e) {
                refreshLayout.finishRefresh(false);
                // With nothing shown yet the withdraw error page appears; otherwise the current
                // list stays and only the refresh spinner ends as failed.
                if (matches.isEmpty()) {
                    stateManager.loadLayout.showCallback(WithdrawErrorState.class);
                } else {
                    stateManager.showSuccess();
                }
            }

            @Override
            public void onNext(List<Match> matchList) {
                // An empty page on an empty list shows the empty-message state; on a non-empty
                // list only loadMore swaps the loading marker for the no-more marker, and an empty
                // refresh leaves the list as it is.
                if (matchList.isEmpty()) {
                    refreshLayout.finishRefresh(false);
                    if (matches.isEmpty()) {
                        stateManager.loadLayout.showCallback(RefreshErrorState.class);
                    } else {
                        if ("loadMore".equals(action)) {
                            matches.remove(loadingMatch);
                            matches.add(noMoreMatch);
                            matchAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    for (Match match : matchList) {
                        String startTime = match.getStartTime();
                        // startTime is epoch text parsed to a long; groupTime drives the sticky
                        // weekday headers and startTimestr holds the 24-hour time.
                        match.setGroupTime(TextFormatter.formatWeekdayWithOrdinal(Long.parseLong(startTime)));
                        match.setStartTimestr(TextFormatter.formatTime24h(Long.parseLong(startTime)));
                    }
                    if ("first".equals(matchIndex)) {
                        // A "first" request replaces the list, so a refresh never duplicates
                        // items.
                        matches.clear();
                    }
                    // Distance 1 on the league tab puts the page above the current items and
                    // notifies only that inserted range.
                    if (distance == 1 && type.equals("Matches")) {
                        matches.addAll(0, matchList);
                        // The loading marker is only added once the list holds more than 6 items.
                        // Removing it before adding it keeps a single copy at the tail, for
                        // example a 10-item first page becomes ten matches followed by loading.
                        if (matches.size()>6){
                            if (!matches.contains(noMoreMatch)) {
                                matches.remove(loadingMatch);
                                matches.add(loadingMatch);
                            }
                        }
                        matchAdapter.notifyItemRangeInserted(0, matchList.size());
                    } else {
                        matches.addAll(matchList);
                        if (matches.size()>6){
                            if (!matches.contains(noMoreMatch)) {
                                matches.remove(loadingMatch);
                                matches.add(loadingMatch);
                            }
                        }
                        matchAdapter.notifyDataSetChanged();
                    }
                    // Any non-empty page leaves the loading or error state and ends the refresh as
                    // successful.
                    stateManager.showSuccess();
                    refreshLayout.finishRefresh(true);
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Stored so onDetach can dispose a request that is still running.
                disposables.add(disposable);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadData() {
        // A fresh loading marker is made on each loadData, and both markers get fixed ids, so the
        // bus handler's getMatchId calls also work on them.
        loadingMatch = new Match();
        noMoreMatch.setMatchId("no_more_data");
        loadingMatch.setMatchId("loading_type");
        refreshData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every subscription change marks this tab for reload, and matching items are updated in
        // place at once. live true marks the match subscribed, and false unsubscribes it.
        Disposable disposable = RxBus.Holder.instance.observe(MatchEvent.class).compose(NewsUtils::applySchedulers).subscribe(matchEvent -> {
            pendingRefresh = true;
            String matchId = matchEvent.match.getMatchId();
            if (matchEvent.live) {
                for (Match m : matches) {
                    if (m.getMatchId().equals(matchId)) {
                        m.setSubscribe(true);
                        matchAdapter.notifyDataSetChanged();
                    }
                }
                if (type.equals("Subscribed")) {
                    if (countListener != null) {
                        // The Subscribed tab keeps its count current locally by one step per event
                        // instead of waiting for a reload.
                        countListener.onCountChanged(++subscribeCount);
                    }
                }
            } else {
                //取消
                for (Match m : matches) {
                    if (m.getMatchId().equals(matchId)) {
                        m.setSubscribe(false);
                        matchAdapter.notifyDataSetChanged();
                    }
                }
                if (type.equals("Subscribed")) {
                    if (countListener != null) {
                        countListener.onCountChanged(--subscribeCount);
                    }
                }
            }
        });
        // Created here because onAttach runs before any request can add to it.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);

        FragmentActivity activity = getActivity();
        // The host activity only gets count updates when it implements SubscribeCountListener.
        if (activity instanceof SubscribeCountListener) {
            countListener = (SubscribeCountListener) activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows the loading state first, then reloads, so a subscription made on another tab
        // appears when this tab is shown.
        if (isVisibleToUser && "Subscribed".equals(type) && pendingRefresh) {
            stateManager.loadLayout.showCallback(LoadingPlaceholder.class);
            refreshData();
            pendingRefresh = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the Subscribed tab loads as soon as its view exists; other types do not start a
        // load here.
        if (type.equals("Subscribed")) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matchbean_list, container, false);

        // Empty-state message by tab; any other type passes 0.
        int viewObj = 0;
        if (type.equals("Subscribed")) {
            viewObj = R.string.empty_subscribed;
        } else if (type.equals("Matches")) {
            viewObj = R.string.empty_matches;
        }
        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
        builder.callbacks.add(loadingPlaceholder);
        RefreshErrorState refreshErrorState = new RefreshErrorState(0, viewObj, 0);
        builder.callbacks.add(refreshErrorState);
        WithdrawErrorState errorState = new WithdrawErrorState();
        builder.callbacks.add(errorState);
        builder.defaultCallback = LoadingPlaceholder.class;
        stateManager = builder.build().register(view, new CommentItem.ViewClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from an error state shows loading and reloads from the first page.
                stateManager.loadLayout.showCallback(LoadingPlaceholder.class);
                refreshData();
            }
        });
        return stateManager.loadLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("title");
            followId = getArguments().getString("FOLLOW_ID");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        getActivity();
        countListener = null;
        // clear() disposes the bus subscription and any running request but keeps the container,
        // so a later onAttach can add to it again.
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending hint timer so run() does not fire after the fragment is gone.
        ThreadHelper.removeMainCallbacks(this);
    }

    @Override
    public void run() {
        // hintLayout is null if initView never ran, and then there is nothing to hide.
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
            tintView.setVisibility(View.GONE);
            tintView.setOnClickListener(null);
            SharedPreferences preferences = CachePrefs.getNewsPrefs();
            preferences.edit().putBoolean("MATCH_FIRST", false).apply();
        }
    }

    /**
     * Receives the absolute subscribed-match count each time it changes.
     */
    public interface SubscribeCountListener {
        void onCountChanged(int count);
    }

}
