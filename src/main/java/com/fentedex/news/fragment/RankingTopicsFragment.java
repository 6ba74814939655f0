/*
 * Shows a pageable list of follow labels for the channel passed in the "CHANNELDATA" argument,
 * with placeholder states for loading, empty and error. loadData picks an ApiService endpoint from
 * the channel id and flattens each response into single labels. It drops the ones to hide, marks
 * followed ones from a follow-cache snapshot, and appends the batch to followLabels, the list
 * handed to the adapter. Two RxBus subscriptions made in onCreate keep follow flags in step with
 * FollowLabelEvent and BooleanEvent. onResume, onHiddenChanged and setUserVisibleHint all go
 * through refreshIfVisibleAndStale, and onViewCreated must find channelData and an activity or it
 * throws.
 */
package com.fentedex.news.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import event.BooleanEvent;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.message.FollowLabelEvent;
import app.ads.FollowLabelCache;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.TimeoutState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder.StateViewBuilder;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public final class RankingTopicsFragment extends Fragment implements OnLoadMoreListener {
    /**
     * Built in onCreateView around the inflated layout; its stateLayout is the fragment's root
     * view, and the click handler and load callbacks switch placeholders through it.
     */
    public AdapterHelper<?> stateViewHolder;
    /**
     * Null until onViewCreated, which is why both bus handlers check it before notifying.
     */
    public RankingTopicsAdapter adapter;
    /**
     * Read from arguments in onCreate; stays null without arguments, and onViewCreated then
     * throws.
     */
    public ChannelData channelData;
    /**
     * Passed to the adapter's constructor and appended to by every successful load; it also
     * supplies the paging cursor and the duplicate check in loadData.
     */
    public ArrayList<FollowLabelData> followLabels = new ArrayList();
    /**
     * Epoch millis of the last loadData start; the initial 0 makes the first visible staleness
     * check load.
     */
    public long lastLoadTime;
    /**
     * Holds both bus subscriptions and every load subscription until onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Maps view id to view for the current view hierarchy; created lazily and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view or looks it up under getView(); when the fragment has no view yet,
     * or it has been destroyed, it returns null without caching anything.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The int id is boxed to an Integer key, so the put below stores under the same key.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments channelData stays null here and onViewCreated later throws a
        // NullPointerException.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.channelData = (ChannelData) arguments.getParcelable("CHANNELDATA");
        }
        // For each FollowLabelEvent, every adapter row whose id equals the event label's id takes
        // the event's followed flag and gets a partial rebind with payload "follow"; the loop does
        // not stop at the first match.
        Disposable followDisposable = RxBus.Holder.instance.observe(FollowLabelEvent.class).compose(NewsUtils::subscribeOnIo).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                FollowLabelEvent followLabelEvent = (FollowLabelEvent) o;
                // Skips the update once the fragment is detached, since this subscription lives
                // until onDestroy.
                if (RankingTopicsFragment.this.getContext() != null) {
                    RankingTopicsAdapter adapter = RankingTopicsFragment.this.adapter;
                    if (adapter != null) {
                        FollowLabelData followLabelData = followLabelEvent.labelData;
                        // Advances for every item, matched or not, so it stays equal to the item's
                        // index in mValues.
                        int position = 0;
                        for (Object item : adapter.mValues) {
                            FollowLabelData data = (FollowLabelData) item;
                            if (TextUtils.equals(data.id, followLabelData.id)) {
                                data.setFollowed(followLabelData.isFollowed());
                                adapter.notifyItemChanged(position, "follow");
                            }
                            position++;
                        }
                    }
                }
            }
        });
        // On any BooleanEvent the event's value is ignored; each loaded label's flag is recomputed
        // from the current follow cache, so it can turn false as well as true, and then the whole
        // list is rebound.
        Disposable loginDisposable = RxBus.Holder.instance.observe(BooleanEvent.class).compose(NewsUtils::subscribeOnIo).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                List<FollowLabelData> followCache = FollowLabelCache.getFollowCache();
                for (FollowLabelData followLabelData : RankingTopicsFragment.this.followLabels) {
                    followLabelData.isFollowed = followCache.contains(followLabelData);
                }
                RecyclerView.Adapter adapter = RankingTopicsFragment.this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, IgnoreErrorConsumer.INSTANCE);
        // Both subscriptions are kept in the composite so onDestroy can release them together.
        this.disposables.addAll(followDisposable, loginDisposable);
        // A non-null bundle means the fragment is being recreated; the hidden flag written in
        // onSaveInstanceState is reapplied with commitAllowingStateLoss, which does not throw when
        // state has already been saved.
        if (bundle != null) {
            boolean hidden = bundle.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = null;
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager.beginTransaction();
            }
            if (hidden) {
                if (fragmentTransaction != null) {
                    fragmentTransaction.hide(this);
                }
            } else if (fragmentTransaction != null) {
                fragmentTransaction.show(this);
            }
            if (fragmentTransaction != null) {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the state layout built below, not this view, is what gets
        // returned as the root.
        View view = layoutInflater.inflate(R.layout.fragment_ranking_topics_list, viewGroup, false);
        StateViewBuilder stateViewBuilder = new StateViewBuilder();
        stateViewBuilder.states.add(new LoadingPlaceholder());
        stateViewBuilder.states.add(new RefreshErrorState(0, R.string.no_related_content, 0));
        stateViewBuilder.states.add(new WithdrawErrorState());
        stateViewBuilder.states.add(new NetworkErrorState());
        stateViewBuilder.states.add(new TimeoutState());
        // The layout opens on the loading placeholder and stays there until a load calls
        // showContent or picks another state.
        stateViewBuilder.defaultState = LoadingPlaceholder.class;
        // A click on a placeholder shows loading again and retries loadData.
        this.stateViewHolder = stateViewBuilder.build().register(view, new CommentItem.ViewClickListener() {
            @Override
            public final void onClick(View view) {
                AdapterHelper<?> holder = RankingTopicsFragment.this.stateViewHolder;
                if (holder != null) {
                    holder.stateLayout.showState(LoadingPlaceholder.class);
                }
                RankingTopicsFragment.this.loadData();
            }
        });
        AdapterHelper<?> holder = this.stateViewHolder;
        // When the view is rebuilt for a fragment that already holds labels, content is shown at
        // once instead of the loading default.
        if (holder != null && !this.followLabels.isEmpty()) {
            holder.showContent();
        }
        // Returning the stateLayout makes it getView(), so getCachedView searches inside it.
        return holder != null ? holder.stateLayout : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy rather than onDestroyView, so subscriptions outlive a view
        // teardown; their handlers check the context before touching views.
        RxBus.disposeResource(this.disposables);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the hierarchy being destroyed, so a recreated view must look
        // its ids up again.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding this fragment is one of three triggers that all go through the same
        // staleness check.
        refreshIfVisibleAndStale();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisibleAndStale();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate to restore show or hide after recreation.
        bundle.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ChannelData channelData = this.channelData;
        if (channelData != null) {
            TextView textView = (TextView) getCachedView(R.id.tv_title);
            textView.setText(channelData.channelName);
        }
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getCachedView(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            // Pull-to-refresh and load-more both start disabled here; onLoadMore still routes to
            // loadData if load-more is turned on elsewhere.
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.setOnLoadMoreListener(this);
            smartRefreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));
            // Keeps the footer after the last row once finishLoadMoreWithNoMoreData has been
            // called.
            smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        }
        // channelData and the activity are both required to build the adapter; a missing one
        // throws here.
        if (this.channelData == null) {
            throw new NullPointerException();
        }
        String channelId = this.channelData.channelId;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        // The adapter gets the same followLabels list that loadData appends to, followed by
        // notifyDataSetChanged.
        this.adapter = new RankingTopicsAdapter(channelId, activity, this.followLabels);
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.list);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshIfVisibleAndStale();
        }
    }

    // Reloads only when this fragment and its parent are visible and the last load is older than ten minutes.
    public final void refreshIfVisibleAndStale() {
        // A fragment with no parent never loads through this path; visibility needs both the
        // user-visible hint and not-hidden, on the parent as well as on this fragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            boolean parentVisible = parentFragment.getUserVisibleHint() && !parentFragment.isHidden();
            boolean visible = getUserVisibleHint() && !isHidden() && parentVisible;
            // Example: after a load at time T, a check at T + 600000 ms does not reload and one at
            // T + 600001 ms does; with lastLoadTime still 0 the first visible check loads.
            if (System.currentTimeMillis() - this.lastLoadTime > ((long) 600000) && visible) {
                loadData();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @SuppressLint({"CheckResult"})
    public final void loadData() {
        // The time is stamped before the request, so a failed load also holds off automatic
        // reloads for the next ten minutes.
        this.lastLoadTime = System.currentTimeMillis();
        ChannelData channelData = this.channelData;
        String channelId = channelData != null ? channelData.channelId : null;
        String lastId;
        String type;
        // The cursor is the id and followType of the last loaded label; with nothing loaded yet,
        // the id is "first" and the type is empty.
        if (!this.followLabels.isEmpty()) {
            type = this.followLabels.get(this.followLabels.size() - 1).followType;
            lastId = this.followLabels.get(this.followLabels.size() - 1).id;
        } else {
            lastId = "first";
            type = "";
        }
        Observable observable;
        // The recommended and popular endpoints take 50 items and no cursor, so repeating them
        // returns the same labels; the duplicate filter below then drops them, the batch comes
        // back empty and the footer shows no more data. The video and default endpoints page by
        // lastId with 20 items.
        if ("recommended".equals(channelId)) {
            observable = ApiClient.createApi(ApiService.class).recommendFollows(50);
        } else if ("popular_on_more".equals(channelId)) {
            observable = ApiClient.createApi(ApiService.class).popularFollows("", "", 50);
        } else if ("video".equals(channelId)) {
            observable = ApiClient.createApi(ApiService.class).videoFollows(lastId, 20);
        } else {
            observable = ApiClient.createApi(ApiService.class).channelFollows(channelId, type, lastId, 20, true);
        }
        // One snapshot of the follow cache is taken per request and shared by the recommended
        // filter and the followed marker.
        List followCache = FollowLabelCache.getFollowCache();
        // Each response is turned into single labels, filtered, marked and collected by toList
        // into one list, emitted once when the stream completes and empty when nothing passed.
        this.disposables.add(observable.compose(NewsUtils::applyIoMainSchedulers).doOnNext(BizCodeChecker.INSTANCE).flatMap(ResponseDataFlattener.INSTANCE)
                .filter(new RecommendedFilter(channelId, followCache)).filter(new Predicate() {
            @Override
            public boolean test(Object o) {
                FollowLabelData followLabelData = (FollowLabelData) o;
                // Compared against followLabels as it stands while the batch is still streaming;
                // the batch itself is appended only in the success callback.
                return !RankingTopicsFragment.this.followLabels.contains(followLabelData);
            }
        }).map(new FollowedMarker(followCache)).toList().subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                List list = (List) o;
                // A detached fragment drops the result, and followLabels is left unchanged.
                if (RankingTopicsFragment.this.getContext() != null && RankingTopicsFragment.this.getActivity() != null) {
                    // The batch is appended first, so the empty check covers all labels. Example:
                    // a first load yielding 0 items shows the empty placeholder, while a later
                    // load yielding 0 after 20 labels ends load-more with no more data.
                    RankingTopicsFragment.this.followLabels.addAll(list);
                    if (RankingTopicsFragment.this.followLabels.isEmpty()) {
                        AdapterHelper<?> holder = RankingTopicsFragment.this.stateViewHolder;
                        if (holder != null) {
                            holder.stateLayout.showState(RefreshErrorState.class);
                        }
                    } else {
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) RankingTopicsFragment.this.getCachedView(R.id.smartRefreshLayout);
                        if (list.isEmpty()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore(true);
                            }
                            RecyclerView.Adapter adapter = RankingTopicsFragment.this.adapter;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        AdapterHelper<?> holder2 = RankingTopicsFragment.this.stateViewHolder;
                        if (holder2 != null) {
                            // Reached whether or not this batch added anything, as long as some
                            // labels exist.
                            holder2.showContent();
                        }
                    }
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) {
                // With labels already on screen an error only closes the footer; the placeholder
                // is chosen only when nothing has loaded.
                Throwable throwable = (Throwable) o;
                if (RankingTopicsFragment.this.getContext() != null && RankingTopicsFragment.this.getActivity() != null) {
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) RankingTopicsFragment.this.getCachedView(R.id.smartRefreshLayout);
                    if (refreshLayout != null) {
                        // Closes the load-more footer so a later load-more can start again.
                        refreshLayout.finishLoadMore(true);
                    }
                    if (RankingTopicsFragment.this.followLabels.isEmpty()) {
                        // ConnectException and UnknownHostException show the network placeholder,
                        // SocketTimeoutException the timeout one, and any other error the
                        // withdraw-error placeholder.
                        if ((throwable instanceof ConnectException) || (throwable instanceof UnknownHostException)) {
                            AdapterHelper<?> holder = RankingTopicsFragment.this.stateViewHolder;
                            if (holder != null) {
                                holder.stateLayout.showState(NetworkErrorState.class);
                            }
                        } else if (throwable instanceof SocketTimeoutException) {
                            AdapterHelper<?> holder2 = RankingTopicsFragment.this.stateViewHolder;
                            if (holder2 != null) {
                                holder2.stateLayout.showState(TimeoutState.class);
                            }
                        } else {
                            AdapterHelper<?> holder2 = RankingTopicsFragment.this.stateViewHolder;
                            if (holder2 != null) {
                                holder2.stateLayout.showState(WithdrawErrorState.class);
                            }
                        }
                    }
                }
            }
        }));
    }
}
