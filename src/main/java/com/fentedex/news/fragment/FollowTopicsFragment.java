/*
 * Shows a paged list of followable topic labels for one channel, taken from the CHANNELDATA
 * argument. onViewCreated sets up the footer and an adapter over the shared followLabels list and
 * calls loadData, which picks an endpoint by channel id, flattens the response into labels, drops
 * duplicates and (on the recommended channel) already-followed labels, marks followed ones, and
 * appends the batch. A state layout built in onCreateView switches between loading, empty and
 * error placeholders, and its retry click reloads. Bus subscriptions keep follow flags in sync;
 * all subscriptions share one CompositeDisposable released in onDestroy.
 */
package com.fentedex.news.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import event.BooleanEvent;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.resource.id.ResourceIds;
import app.ads.FollowLabelCache;
import app.message.FollowLabelEvent;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.TimeoutState;
import app.ui.placeholder.WithdrawErrorState;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.FlowableTransformer;

public final class FollowTopicsFragment extends Fragment implements OnLoadMoreListener {

    /**
     * Lazy id-to-view cache behind getCachedView; cleared in onDestroyView so views from a
     * destroyed layout are not returned after the view is recreated.
     */
    public HashMap viewCache;
    public ChannelData channelData;
    public final CompositeDisposable disposables;
    /**
     * Set in onCreateView; every use is null-checked because attach's result is not assumed
     * non-null.
     */
    public AdapterHelper<?> stateView;
    /**
     * The same list object is handed to the adapter, so loadData appends here and then notifies
     * the adapter; its last item supplies the paging cursor.
     */
    public ArrayList<FollowLabelData> followLabels = new ArrayList<>();
    public MyFollowTopicsRecyclerViewAdapter adapter;

    /**
     * Called from the refresh footer; load more is enabled only for channels other than
     * recommended and popular_on_more, so only those page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        loadData();
    }

    // Loads the next page of topics after the last loaded item
    @SuppressLint("CheckResult")
    public final void loadData() {
        List<FollowLabelData> followList;
        Observable observable;
        String channelId;
        if (channelData != null) {
            channelId = channelData.channelId;
        } else {
            channelId = null;
        }
        // Paging cursor taken from the last loaded label; before the first page the id is "first"
        // and the type is empty.
        String lastType;
        String lastId;
        if (!followLabels.isEmpty()) {
            lastType = CollectionsKt.last(followLabels).followType;
            Intrinsics.checkExpressionValueIsNotNull(lastType, "datas.last().followType");
            lastId = CollectionsKt.last(followLabels).id;
            Intrinsics.checkExpressionValueIsNotNull(lastId, "datas.last().id");
        } else {
            lastId = "first";
            lastType = "";
        }
        // recommended and popular_on_more fetch one batch of 50 with no cursor; video pages by the
        // last id only; every other channel sends channel id, last type, last id, page size 20 and
        // true.
        if (Intrinsics.areEqual("recommended", channelId)) {
            observable = ApiClient.createApi(ApiService.class)
                    .recommendFollows(50);
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitUtils.create(Api\u2026    .recommendFollows(50)");
        } else if (Intrinsics.areEqual("popular_on_more", channelId)) {
            observable = ApiClient.createApi(ApiService.class)
                    .popularFollows("", "", 50);
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitUtils.create(Api\u2026opularFollows(\"\", \"\", 50)");
        } else if (Intrinsics.areEqual("video", channelId)) {
            observable = ApiClient.createApi(ApiService.class)
                    .videoFollows(lastId, 20);
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitUtils.create(Api\u2026.videoFollows(lastId, 20)");
        } else {
            observable = ApiClient.createApi(ApiService.class)
                    .channelFollows(channelId, lastType, lastId, 20, true);
            Intrinsics.checkExpressionValueIsNotNull(observable, "RetrofitUtils.create(Api\u2026, type, lastId, 20, true)");
        }

        // Follow cache read once per load and shared by the recommended filter and the followed
        // marker below.
        followList = FollowLabelCache.getFollowCache();
        // Order matters: the bizCode check runs before flattening, so a bad response becomes a
        // stream error instead of emitting labels; dedupe runs before toList, so one page is
        // delivered as a single list and the UI updates once per load.
        disposables.add(observable.compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(BizCodeChecker.INSTANCE)
                .flatMap(ListDataFlattener.INSTANCE)
                .filter(new FollowLabelFilter<FollowLabelData>(channelId, followList))
                .filter(new Predicate<FollowLabelData>() {
                    @Override
                    public boolean test(FollowLabelData followLabelData) {
                        Intrinsics.checkParameterIsNotNull(followLabelData, "followLabelData");
                        // Skips labels already shown, using FollowLabelData equality. Example: if
                        // the server returns the same 20 labels again, the batch is empty and the
                        // footer switches to no more data.
                        return !followLabels.contains(followLabelData);
                    }
                })
                .map(new FollowedMapper<FollowLabelData, FollowLabelData>(followList))
                .toList()
                .subscribe(new Consumer<List<FollowLabelData>>() {
                    @Override
                    public void accept(List<FollowLabelData> followLabelData) {
                        // The response can arrive after the fragment has left its activity or
                        // lost its view. In that case it is ignored.
                        if (getContext() != null && getActivity() != null && getView() != null) {
                            followLabels.addAll(followLabelData);
                            // Still empty after adding means nothing has ever loaded, so the
                            // empty-content state (no_related_content) is shown.
                            if (followLabels.isEmpty()) {
                                AdapterHelper<?> helper = stateView;
                                if (helper != null) {
                                    helper.layout.showState(RefreshErrorState.class);
                                }
                            } else {
                                // An empty batch on a non-empty list ends paging; a non-empty
                                // batch finishes the load and redraws the adapter.
                                if (followLabelData.isEmpty()) {
                                    ((SmartRefreshLayout) getCachedView(ResourceIds.smartRefreshLayout)).finishLoadMoreWithNoMoreData();
                                } else {
                                    ((SmartRefreshLayout) getCachedView(ResourceIds.smartRefreshLayout)).finishLoadMore(true);
                                    RecyclerView.Adapter listAdapter = adapter;
                                    if (listAdapter != null) {
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }

                                AdapterHelper<?> helper = stateView;
                                if (helper != null) {
                                    helper.showContent();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Throwable ex = throwable;
                        if (getContext() != null && getActivity() != null && getView() != null) {
                            ((SmartRefreshLayout) getCachedView(ResourceIds.smartRefreshLayout)).finishLoadMore(true);
                            if (followLabels.isEmpty()) {
                                AdapterHelper<?> helper;
                                // ConnectException and UnknownHostException map to the
                                // network-error state, SocketTimeoutException to the timeout
                                // state, and anything else, including the bizCode error from
                                // BizCodeChecker, to WithdrawErrorState.
                                if (!(ex instanceof ConnectException) && !(ex instanceof UnknownHostException)) {
                                    if (ex instanceof SocketTimeoutException) {
                                        helper = stateView;
                                        if (helper != null) {
                                            helper.layout.showState(TimeoutState.class);
                                        }
                                    } else {
                                        helper = stateView;
                                        if (helper != null) {
                                            helper.layout.showState(WithdrawErrorState.class);
                                        }
                                    }
                                } else {
                                    helper = stateView;
                                    if (helper != null) {
                                        helper.layout.showState(NetworkErrorState.class);
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments channelData stays null, and onViewCreated then throws a
            // NullPointerException.
            channelData = (ChannelData) args.getParcelable("CHANNELDATA");
        }

        // Updates every adapter row whose id equals the event label's id, copying its followed
        // flag and passing the "follow" payload to notifyItemChanged so the adapter can rebind
        // only part of the row.
        Disposable disposable = RxBus.Holder.INSTANCE
                .observe(FollowLabelEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(new Consumer<FollowLabelEvent>() {
                    @Override
                    public void accept(FollowLabelEvent it) {
                        if (getContext() != null) {
                            if (adapter != null) {
                                FollowLabelData eventData = it.labelData;
                                Intrinsics.checkExpressionValueIsNotNull(eventData, "event.followLabelData");

                                int index = 0;
                                for (Object item : adapter.mValues) {
                                    int nextIndex = index + 1;
                                    // index can only go negative through int overflow, and this
                                    // guard throws in that case.
                                    if (index < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }

                                    FollowLabelData itemData = (FollowLabelData) item;
                                    if (Intrinsics.areEqual(itemData.id, eventData.id)) {
                                        itemData.setFollowed(eventData.isFollowed());
                                        adapter.notifyItemChanged(index, "follow");
                                    }
                                    index = nextIndex;
                                }
                            }

                        }
                    }
                });

        // Recomputes isFollowed for every loaded label from the current follow cache, so unlike
        // FollowedMapper it can also clear a flag; errors go to ErrorIgnorer.
        Disposable loginDisposable = RxBus.Holder.INSTANCE
                .observe(BooleanEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(new Consumer<BooleanEvent>() {
                    @Override
                    public void accept(BooleanEvent it) {
                        List<FollowLabelData> list = FollowLabelCache.getFollowCache();

                        for (FollowLabelData data : followLabels) {
                            data.isFollowed = list.contains(data);
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                }, ErrorIgnorer.INSTANCE);
        disposables.addAll(disposable, loginDisposable);

        // Reapplies the hidden flag saved in onSaveInstanceState, so a fragment hidden before
        // recreation comes back hidden rather than shown.
        if (savedInstanceState != null) {
            boolean isFragmentHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = null;
            if (fragmentManager != null) {
                fragmentTransaction = fragmentManager.beginTransaction();
            }

            if (isFragmentHidden) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_followtopics_list, container, false);

        // Registers each placeholder that loadData and the retry click may show; loading is the
        // default, so the list area starts in the loading state until the first page arrives.
        StateLayoutBuilder builder = new StateLayoutBuilder();
        LoadingPlaceholder firstPlaceholder = new LoadingPlaceholder();
        builder.states.add(firstPlaceholder);
        RefreshErrorState refreshErrorState = new RefreshErrorState(0, R.string.no_related_content, 0);
        builder.states.add(refreshErrorState);
        WithdrawErrorState withdrawErrorState = new WithdrawErrorState();
        builder.states.add(withdrawErrorState);
        NetworkErrorState networkErrorState = new NetworkErrorState();
        builder.states.add(networkErrorState);
        TimeoutState timeoutState = new TimeoutState();
        builder.states.add(timeoutState);
        builder.defaultState = LoadingPlaceholder.class;
        // A click on a placeholder shows loading again and repeats loadData with the current
        // cursor.
        AdapterHelper helper = builder.build().attach(view, new CommentItem.ViewClickListener() {
            @Override
            public final void onClick(View it) {
                if (stateView != null) {
                    stateView.layout.showState(LoadingPlaceholder.class);
                }

                loadData();
            }
        });
        stateView = helper;
        // The helper's layout, not the inflated view, becomes the fragment's root view.
        return helper != null ? helper.layout : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy rather than onDestroyView, so a load can still finish while no
        // view exists; the view checks in the loadData callbacks cover that window.
        RxBus.disposeResource(this.disposables);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore hidden or shown after recreation.
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", this.isHidden());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (channelData != null) {
            TextView title = (TextView) getCachedView(ResourceIds.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(title, "tv_title");
            title.setText(channelData.channelName);
        }

        String channelId = channelData != null ? channelData.channelId : null;

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.getCachedView(ResourceIds.smartRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            // Load more is off for recommended and popular_on_more because they fetch a single
            // batch of 50 with no cursor.
            refreshLayout.setEnableLoadMore(!Intrinsics.areEqual("recommended", channelId) && !Intrinsics.areEqual("popular_on_more", channelId));
            refreshLayout.setOnLoadMoreListener(this);
            Context context = getContext();
            refreshLayout.setRefreshFooter(new LoadMoreFooter(context));
            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        }

        ChannelData data = this.channelData;
        if (data != null) {
            String dataChannelId = data.channelId;
            Intrinsics.checkExpressionValueIsNotNull(dataChannelId, "channelData!!.channelId");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                // The adapter holds the same followLabels list, so rows appended by loadData
                // appear after the adapter is notified.
                this.adapter = new MyFollowTopicsRecyclerViewAdapter(dataChannelId, activity, followLabels);
                RecyclerView recyclerView = (RecyclerView) this.getCachedView(ResourceIds.list);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "list");
                recyclerView.setAdapter(adapter);
                loadData();
            } else {
                // A missing activity, or missing channel data below, ends here with a
                // NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Looks up a child of the fragment view by id, caching the result, and returns null when the
     * view is gone. A miss is stored as null and looked up again on the next call, because only a
     * non-null entry skips findViewById.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public FollowTopicsFragment() {
        this.disposables = new CompositeDisposable();

    }
}
