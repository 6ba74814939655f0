/*
 * Shows the tribes a user belongs to in a pull-to-refresh list, with placeholder states for
 * loading, empty, network error and other failures. onCreate reads the user id and decides whether
 * it is the signed-in user. onViewCreated builds the refresh layout, adapter and state layout,
 * then starts the first loadData. loadData fetches the list, refills the shared tribes list and
 * hands off to refreshUi, which notifies the adapter and picks the content or empty state. For the
 * signed-in user the server result is first synced to the local tribe table and read back from
 * there, and any TribeEvent on the bus triggers a reload.
 */
package com.fentedex.news.tribe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import app.account.AccountHelper;
import com.fentedex.common.data.BaseResponse;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.dialog.CustomToast;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.DBManager;
import app.chat.db.TribeDaoImpl;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ApiService;
import app.util2.ThreadHelper;
import com.fentedex.news.tribe.adapter.TribeListAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.fentedex.news.tribe.data.UserTribeList;
import app.tribe.event.TribeEvent;
import app.offline.select.AppUtils;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.TribesEmptyState;
import app.ui.placeholder.WithdrawErrorState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observer;

public class MyTribesFragment extends NewsBaseFragment implements OnRefreshListener {

    /**
     * Read from the "ARG_USER_ID" argument, and stays null when the fragment has no arguments.
     */
    public String userId;
    /**
     * True only when userId matches the signed-in account's id. It selects the local-database path
     * in loadData and is passed to the adapter.
     */
    public boolean isSelf;

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TribeListAdapter adapter;

    /**
     * Backing list for the screen. loadData clears and refills it in place, and onError uses its
     * emptiness to choose between a full-screen error and a toast.
     */
    public List<TribeInfo> tribes = new ArrayList<>();
    /**
     * Holds both the TribeEvent subscription and each loadData request, so onDestroy can dispose
     * them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Assigned in onViewCreated after registration, and every use checks it for null.
     */
    public AdapterHelper stateManager;

    public ApiService apiService = ApiClient.createApi(ApiService.class);

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the whole list, and load-more is disabled, so no paging state
        // has to be kept.
        loadData();
    }

    /**
     * On success, tribes is cleared and refilled, never appended to. Results that arrive after the
     * fragment is removed or its view destroyed are dropped in both callbacks.
     */
    public final void loadData() {
        // Always requests page 1.
        apiService.userTribes(userId, 1)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        BaseResponse response = (BaseResponse) o;
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        int bizCode = response.bizCode;

                        // Only bizCode 10000 counts as success, and any other code falls through
                        // to onError(null).
                        if (bizCode == 10000) {
                            Object data = response.data;
                            if (data != null) {
                                if (isSelf) {
                                    // For the signed-in user the server list is first written
                                    // through syncTribeList. The list shown is then a snapshot
                                    // copy of whatever the local tribe table holds once that
                                    // finishes.
                                    AppUtils.syncTribeList(((UserTribeList) data).tribes, () -> {
                                        final List<TribeInfo> stored = new ArrayList<>(((TribeDaoImpl) DBManager.getInstance(AppContext.AppContext).myTribeDao()).getAllTribes());
                                        // The list and views are changed only on the main thread,
                                        // so the swap and refreshUi are posted there after the
                                        // database read.
                                        ThreadHelper.postMain(() -> {
                                            tribes.clear();
                                            tribes.addAll(stored);
                                            refreshUi(MyTribesFragment.this);
                                        });
                                    });
                                } else {
                                    // Another user's tribes are shown straight from the response,
                                    // with no database step.
                                    tribes.clear();
                                    tribes.addAll(((UserTribeList) data).tribes);
                                    refreshUi(MyTribesFragment.this);
                                }
                            }
                        } else {
                            // Passing null reuses the error handling. Because null is never a
                            // ConnectException, an empty list shows WithdrawErrorState and a
                            // filled one gets the time_out toast.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isAdded() || getView() == null) {
                            return;
                        }

                        // With nothing on screen yet, the failure replaces the list area. With old
                        // data showing, the list stays and only a toast reports the failure.
                        if (tribes.isEmpty()) {
                            if (t instanceof ConnectException) {
                                AdapterHelper h = stateManager;
                                if (h != null) {
                                    h.stateLayout.showState(NetworkErrorState.class);
                                }
                            } else {
                                AdapterHelper h = stateManager;
                                if (h != null) {
                                    h.stateLayout.showState(WithdrawErrorState.class);
                                }
                            }
                            // Finishing as failed happens only in this empty case; the toast
                            // branch finishes the refresh as successful because the old content is
                            // still displayed.
                            refreshLayout.finishRefresh(false);
                        } else {
                            String text;

                            if (t instanceof ConnectException) {
                                // ConnectException maps to the no_connect text, and every other
                                // error maps to time_out.
                                text = AppContext.AppContext.getString(R.string.no_connect);
                            } else {
                                text = AppContext.AppContext.getString(R.string.time_out);
                            }

                            // getContext can return null while the fragment is detaching, so the
                            // toast is skipped then.
                            Context context = getContext();
                            if (context != null) {
                                CustomToast.showNormalToast(context, text, Toast.LENGTH_LONG).show();
                            }

                            AdapterHelper h = stateManager;
                            if (h != null) {
                                h.stateLayout.showState(ContentState.class);
                            }
                            refreshLayout.finishRefresh(true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments userId stays null, and TextUtils.equals then gives true only if the
        // account id is also null.
        if (getArguments() != null) {
            userId = getArguments().getString("ARG_USER_ID");
        }

        isSelf = TextUtils.equals(AccountHelper.getInstance().userId,
                userId);

        // Only the owner's screen listens for TribeEvent, so any such event posted on the bus
        // reloads this list.
        if (isSelf) {
            disposables.add(RxBus.Holder.instance.observe(TribeEvent.class)
                    .compose(NewsUtils::subscribeOnIo)
                    .subscribe(tribeEvent -> loadData()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_tribes, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes the bus subscription and any in-flight requests. Results arriving between view
        // destruction and this point are dropped by the isAdded/getView checks in loadData.
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init refresh layout
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        NewsHeader classicsHeader = new NewsHeader(getContext());
        classicsHeader.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(this);

        // The adapter receives the tribes list that loadData later refills in place, and refreshUi
        // signals those changes through notifyDataSetChanged.
        adapter = new TribeListAdapter("my_tribes", tribes, isSelf);
        recyclerView.setAdapter(adapter);

        // Registers the placeholder states that loadData and refreshUi switch between by class.
        // LoadingPlaceholder is the default shown before the first result.
        StateLayoutBuilder builder = new StateLayoutBuilder();
        builder.states.add(new LoadingPlaceholder());
        builder.states.add(new TribesEmptyState(userId));
        builder.states.add(new WithdrawErrorState());
        builder.states.add(new NetworkErrorState());
        builder.defaultState = LoadingPlaceholder.class;

        // The retry callback reads the stateManager field rather than a local because the field is
        // set only after register returns. The null check covers a call before then.
        stateManager = builder.build().register(refreshLayout, v -> {
            AdapterHelper h = stateManager;
            if (h != null) {
                h.stateLayout.showState(LoadingPlaceholder.class);
                loadData();
            }
        });

        // First load; its result reaches refreshUi or onError.
        loadData();
    }

    /**
     * Notifies the adapter, then shows the empty state for an empty list or the content state
     * otherwise. The refresh header finishes as successful either way, so an empty result is not
     * treated as an error.
     */
    public static void refreshUi(MyTribesFragment fragment){
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }

        if (fragment.tribes.isEmpty()) {
            AdapterHelper h = fragment.stateManager;
            if (h != null) {
                h.stateLayout.showState(TribesEmptyState.class);
            }
            fragment.refreshLayout.finishRefresh(true);
        } else {
            AdapterHelper h = fragment.stateManager;
            if (h != null) {
                h.stateLayout.showState(ContentState.class);
            }
            fragment.refreshLayout.finishRefresh(true);
        }
    }
}
