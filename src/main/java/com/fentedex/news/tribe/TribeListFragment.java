/*
 * Shows one tribe channel as a list: it reads a ChannelData from its arguments, picks one of three
 * API calls by channel id, and fills the `tribes` list that the RecyclerView adapter also holds. A
 * state layout wraps the inflated view and switches between loading, empty and error placeholders.
 * Its retry click and the load-more listener both go through loadTribes. For "my_tribes", the
 * server result is passed to AppUtils.syncTribeList and the list is then re-read from the local
 * tribe DAO; a TribeEvent on RxBus also triggers a reload. All subscriptions share one
 * CompositeDisposable that is released in onDestroy.
 */
package com.fentedex.news.tribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.adapter.TribeListAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.util.RxBus;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.TribesEmptyAltState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.TimeoutState;
import app.chat.db.TribeDaoImpl;
import app.util2.ThreadHelper;
import app.offline.select.AppUtils;
import app.identity.NewsUtils;
import app.account.AccountHelper;
import app.tribe.event.TribeEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observer;

public class TribeListFragment extends Fragment implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {

    /**
     * Set only from the "KEY_CHANNEL_DATA" argument, but onViewCreated and loadTribes use it
     * without a null check, so the fragment must be created with that argument.
     */
    public ChannelData channel;
    public RecyclerView recyclerView;
    public TribeListAdapter adapter;
    /**
     * The adapter gets this same list instance, so changes made here show up once
     * notifyDataSetChanged runs.
     */
    public ArrayList<TribeInfo> tribes = new ArrayList<>();
    public AdapterHelper stateController;
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public SmartRefreshLayout refreshLayout;
    /**
     * Stamped by every full (non load-more) load; refreshIfStale measures its age from here.
     */
    public long lastRefreshTime;

    /**
     * Reloads only the "popular_on_more" channel, and only when both this fragment and its parent
     * are visible and more than 600000 ms (10 minutes) have passed since the last full load.
     * Example: loaded at 12:00 and shown again at 12:11, it reloads; shown at 12:05, it does
     * nothing.
     */
    public void refreshIfStale() {
        if(!isAdded()){
            return;
        }
        Fragment parent = getParentFragment();
        // With no parent fragment this is false, so an unnested fragment never refreshes here.
        boolean parentVisible = parent != null && parent.getUserVisibleHint() && !parent.isHidden();
        boolean childVisible = getUserVisibleHint() && !isHidden();
        if (parentVisible && childVisible
                && TextUtils.equals(channel.channelId, "popular_on_more")
                && System.currentTimeMillis() - lastRefreshTime > 600000L) {
            loadTribes(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = getArguments().getParcelable("KEY_CHANNEL_DATA");
        }
        // Reapplies the hidden flag saved in onSaveInstanceState, so a fragment that was hidden
        // before recreation stays hidden instead of showing over the selected sibling.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            if (getFragmentManager() != null) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (isHidden) {
                    ft.hide(TribeListFragment.this);
                } else {
                    ft.show(TribeListFragment.this);
                }
                ft.commitAllowingStateLoss();
            }
        }
        // Only the "my_tribes" list listens for TribeEvent, and each event does a full reload; the
        // subscription goes into disposables so onDestroy ends it.
        if (channel != null && TextUtils.equals(channel.channelId, "my_tribes")) {
            disposables.add(
                RxBus.Holder.instance.observe(TribeEvent.class)
                    .compose(NewsUtils::subscribeOnIo)
                    .subscribe(tribeEvent -> loadTribes(false))
            );
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_followtopics_list, container, false);
        StateLayoutBuilder.StateViewBuilder stateViewBuilder = new StateLayoutBuilder.StateViewBuilder();
        stateViewBuilder.states.add(new LoadingPlaceholder());
        stateViewBuilder.states.add(new RefreshErrorState(0, R.string.no_related_content, 0));
        stateViewBuilder.states.add(new TribesEmptyAltState());
        stateViewBuilder.states.add(new WithdrawErrorState());
        stateViewBuilder.states.add(new NetworkErrorState());
        stateViewBuilder.states.add(new TimeoutState());
        stateViewBuilder.defaultState = LoadingPlaceholder.class;
        // The retry callback checks stateController because the field is assigned only after wrap
        // returns.
        stateController = stateViewBuilder.build().wrap(inflate, v -> {
            if (stateController != null) {
                stateController.layout.showState(LoadingPlaceholder.class);
                loadTribes(false);
            }
        });
        return stateController.layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        recyclerView = view.findViewById(R.id.list);
        // Pull-to-refresh is off; load-more is enabled only for ordinary channels, which page 20
        // at a time using the last tribe's id as the cursor.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(!TextUtils.equals("popular_on_more", channel.channelId) && !TextUtils.equals("my_tribes", channel.channelId));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        adapter = new TribeListAdapter(channel.channelId, tribes, false);
        recyclerView.setAdapter(adapter);
        // Every new view starts with a full load.
        loadTribes(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cancels any request whose Disposable was added in onSubscribe.
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadTribes(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshIfStale();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }

    /**
     * The cursor is "first" for a full load or an empty list, otherwise the id of the last loaded
     * tribe. Example: with tribes [A, B, C] a load-more sends C.id. Popular uses
     * tribeRanking(operId, 2), my_tribes uses userTribes(userId, 1) without a cursor, and other
     * channels use channelTribes(channelId, operId, 20).
     */
    public final void loadTribes(final boolean isLoadMore) {
        if (!isLoadMore) {
            lastRefreshTime = System.currentTimeMillis();
        }
        String operId = "first";
        if (isLoadMore && !tribes.isEmpty()) {
            operId = tribes.get(tribes.size() - 1).id;
        }

        (TextUtils.equals(channel.channelId, "popular_on_more")
            ? ApiClient.createApi(ApiService.class).tribeRanking(operId, 2).compose(NewsUtils::applyIoMainSchedulers)
            : (TextUtils.equals(channel.channelId, "my_tribes"))
            ? ApiClient.createApi(ApiService.class).userTribes(AccountHelper.getInstance().userId, 1).compose(NewsUtils::applyIoMainSchedulers).map(
            response -> {
                // Turns the user-tribes response into the same BaseResponse<List<TribeInfo>> shape
                // the other two calls return, copying bizCode and message and taking the list from
                // data.tribes; a null data leaves result.data null, and in RxJava 2 a null mapper
                // result is signalled as an error to onError.
                BaseResponse<List<TribeInfo>> result = null;
                if (response != null) {
                    result = new BaseResponse<>();
                    result.bizCode = response.bizCode;
                    result.message = response.message;
                    if (response.data != null) {
                        result.data = response.data.tribes;
                    }
                }
                return result;
            }
        )
            : ApiClient.createApi(ApiService.class).channelTribes(channel.channelId, operId, 20).compose(NewsUtils::applyIoMainSchedulers)
    ).subscribe(new Observer<BaseResponse<List<TribeInfo>>>(){

            // Appends the page and decides the view state from the combined list. If nothing is
            // loaded at all, it shows TribesEmptyAltState for my_tribes or the "no related
            // content" RefreshErrorState for other channels. An empty page on a non-empty list
            // marks the footer as having no more data.
            public final void handleTribes(List<TribeInfo> data) {
                tribes.addAll(data);
                if(tribes.isEmpty()){
                    if (TextUtils.equals(channel.channelId, "my_tribes")) {
                        stateController.layout.showState(TribesEmptyAltState.class);
                    } else {
                        stateController.layout.showState(RefreshErrorState.class);
                    }
                    return;
                }
                if (data.isEmpty()) {
                    //loadmore加载完所有的数据
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore(true);
                    adapter.notifyDataSetChanged();
                }
                stateController.showSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registering the request means onDestroy cancels it if it is still in flight.
                disposables.add(d);
            }

            @Override
            public void onNext(BaseResponse<List<TribeInfo>> response) {
                // Once the fragment is no longer added, the result is dropped so no views are touched.
                if(!isAdded() || getView() == null){
                    return;
                }
                // Only bizCode 10000 counts as success; any other code goes through onError(null),
                // which shows WithdrawErrorState if the list is empty.
                if (response.bizCode == 10000) {
                    List<TribeInfo> data = response.data;
                    // A full load replaces the list rather than appending to it.
                    if (!isLoadMore) {
                        tribes.clear();
                    }
                    if (TextUtils.equals(channel.channelId, "my_tribes")) {
                        // The my_tribes list is not taken from the response. After the sync
                        // callback, all tribes are read from the DAO and applied on the main
                        // thread, and the fragment is checked again because it may have been
                        // removed in the meantime.
                        AppUtils.syncTribeList(data, () -> {
                            final List<TribeInfo> allTribes = ((TribeDaoImpl) DBManager.getInstance(AppContext.context).myTribeDao()).getAllTribes();
                            ThreadHelper.postMain(() -> {
                                if (!isAdded() || getView() == null) {
                                    return;
                                }
                                // Clears again so the database contents replace whatever is in the
                                // list when the callback runs.
                                tribes.clear();
                                handleTribes(allTribes);
                            });
                        });
                    } else {
                        handleTribes(data);
                    }
                    return;
                }
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                if(!isAdded() || getView() == null){
                    return;
                }
                // Stops the footer spinner. A placeholder is shown only when nothing is loaded, so
                // a failed load-more keeps the existing list. Connect and unknown-host errors map
                // to NetworkErrorState, timeouts map to TimeoutState, and everything else,
                // including a null error, maps to WithdrawErrorState.
                refreshLayout.finishLoadMore(true);
                if(tribes.isEmpty()){
                    if (e instanceof ConnectException || e instanceof UnknownHostException) {
                        stateController.layout.showState(NetworkErrorState.class);
                    } else if (e instanceof SocketTimeoutException) {
                        stateController.layout.showState(TimeoutState.class);
                    }else{
                        stateController.layout.showState(WithdrawErrorState.class);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
