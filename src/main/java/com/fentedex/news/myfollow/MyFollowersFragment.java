/*
 * Shows one user's followers in a pull-to-refresh list fed by ApiService.userFollowers, 50 at a
 * time. loadData resets the cursor to "first" and replaces the whole list. onLoadMore sends the
 * current cursor and passes the reply to FollowersObserver. Both share followLabels, which the
 * adapter displays directly, and pageCursor. A state layout wrapped around the refresh view
 * switches between loading, empty, error and content views, and handleLoadError chooses a
 * full-screen error or a toast depending on whether rows are already shown.
 */
package com.fentedex.news.myfollow;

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

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.util.RxBus;
import net.jalvovia.ApiClient;
import app.dialog.CustomToast;
import app.identity.NewsUtils;
import app.message.FollowLabelEvent;
import app.follow.FollowersObserver;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.FollowersEmptyState;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.support.StringConcat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observer;

public class MyFollowersFragment extends NewsBaseFragment implements OnRefreshLoadMoreListener {

    public RecyclerView recyclerView;
    public MyFollowingAdapter adapter;

    public String userId;
    /**
     * Cursor for the next page request: "first" asks for the first page, and after a successful
     * full load with items it holds the id of an item taken from that page.
     */
    public String pageCursor = "first";

    public SmartRefreshLayout refreshLayout;
    public LoadMoreFooter footer;

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll, followed
     * by a notify call, and never reassigned.
     */
    public List<FollowLabelData> followLabels = new ArrayList<>();

    /**
     * Collects the event-bus subscription and every request subscription so that onDestroy
     * releases them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public AdapterHelper stateLayout;

    public ApiService apiService = ApiClient.createApi(ApiService.class);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.userId = getArguments().getString("ARG_USER_ID");
        }

        // Mirrors FollowLabelEvent follow changes into the list: the first row whose id equals the
        // event label's id takes its followed flag and is redrawn. An event with no label data, or
        // with no matching row, changes nothing.
        disposables.add(RxBus.Holder.INSTANCE.observe(FollowLabelEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(event -> {
                    final FollowLabelData followLabel = event.labelData;
                    if (followLabel == null) {
                        return;
                    }

                    for (int i = 0; i < followLabels.size(); i++) {
                        final FollowLabelData data = followLabels.get(i);
                        if (TextUtils.equals(followLabel.id, data.id)) {
                            data.setFollowed(followLabel.isFollowed());
                            this.adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_follower, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        // header
        NewsHeader newsHeader = new NewsHeader(getContext());
        newsHeader.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(newsHeader);

        // footer
        footer = new LoadMoreFooter(getContext());
        footer.setNoMoreDataText(getString(R.string.no_more_info));
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(this);


        // "People" is the tab type, so the adapter binds avatars rather than the fixed topic logo.
        adapter = new MyFollowingAdapter(getActivity(), followLabels, "People");
        recyclerView.setAdapter(adapter);


        // These state views are later chosen by class through showStateView; LoadingPlaceholder
        // stays up until the first load answers.
        final StateLayoutBuilder builder = new StateLayoutBuilder();
        builder.stateViews.add(new LoadingPlaceholder());
        builder.stateViews.add(new FollowersEmptyState());
        builder.stateViews.add(new WithdrawErrorState());
        builder.stateViews.add(new NetworkErrorState());
        // the loading view is shown first
        builder.defaultState = LoadingPlaceholder.class;
        // The callback given to attach shows the loading view again and repeats the full load. The
        // null check covers a call made before stateLayout is assigned from this very expression.
        stateLayout = builder.build().attach(refreshLayout, v -> {
            if (stateLayout != null) {
                stateLayout.stateManager.showStateView(LoadingPlaceholder.class);
                loadData();
            }
        });

        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadData();
    }

    /**
     * A full load that fetches the first 50 and, on success, replaces the list instead of
     * appending to it. It serves the first load, pull-to-refresh and retry.
     */
    public final void loadData() {
        pageCursor = "first";
        apiService
                .userFollowers(userId, pageCursor, 50)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the request lets onDestroy dispose it along with the bus
                        // subscription.
                        disposables.add(d);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Once the fragment is detached, no UI is touched.
                        if (isDetached()) {
                            return;
                        }

                        handleLoadError(MyFollowersFragment.this, e, false);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Object value) {
                        final List<FollowLabelData> labelList = ((BaseResponse<List<FollowLabelData>>) value).data;
                        if (isDetached()) {
                            return;
                        }

                        // A reply counts as success only when bizCode is 10000 and the list is
                        // non-null. Any other reply goes to handleLoadError with no exception,
                        // which shows WithdrawErrorState on an empty screen or a time_out toast
                        // over existing rows.
                        if (((BaseResponse<?>) value).bizCode == 10000
                           && labelList != null) {
                            if (!labelList.isEmpty()) {
                                // The cursor moves only when the page has items; an empty page
                                // leaves it at "first".
                                final FollowLabelData followLabel = (FollowLabelData) StringConcat.b(labelList, 1);
                                pageCursor = followLabel.id;
                            }

                            followLabels.clear();
                            followLabels.addAll(labelList);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            // An empty success shows the followers-empty view, and otherwise the
                            // content view appears. In both cases the refresh spinner is stopped.
                            if (followLabels.isEmpty()) {
                                showStateView(MyFollowersFragment.this, FollowersEmptyState.class);
                                refreshLayout.finishRefresh(true);
                            } else {
                                showStateView(MyFollowersFragment.this, ContentState.class);
                                refreshLayout.finishRefresh(true);
                            }
                        } else {
                            MyFollowersFragment.handleLoadError(MyFollowersFragment.this, null, false);
                        }
                    }
                });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Requests the 50 items after pageCursor. The reply is handled by a FollowersObserver that
        // is given this fragment.
        apiService
                .userFollowers(userId, pageCursor, 50)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new FollowersObserver(this));
    }

    /**
     * Reports a failed load. With no rows shown, the whole screen switches to NetworkErrorState
     * for a ConnectException and to WithdrawErrorState for anything else, including a null e. With
     * rows already shown, the rows stay and a long toast shows no_connect or time_out. For
     * example, a timed-out refresh over 20 loaded rows keeps them and toasts time_out. Finally,
     * the load-more or refresh animation is stopped according to isLoadMore.
     */
    public static void handleLoadError(MyFollowersFragment fragment, Throwable e, boolean isLoadMore) {
        if (fragment.followLabels.isEmpty()) {
            if (e instanceof ConnectException) {
                showStateView(fragment, NetworkErrorState.class);
            } else {
                showStateView(fragment, WithdrawErrorState.class);
            }
        } else {
            if (e instanceof ConnectException) {
                final String text = AppContext.context.getString(R.string.no_connect);
                final Context context = fragment.getContext();
                // getContext returns null once the fragment is detached, so the toast is skipped
                // in that case.
                if (context != null) {
                    CustomToast.showNormalToast(context, text, Toast.LENGTH_LONG).show();
                }
            } else {
                final String text = AppContext.context.getString(R.string.time_out);
                final Context context = fragment.getContext();
                if (context != null) {
                    CustomToast.showNormalToast(context, text, Toast.LENGTH_LONG).show();
                }
            }
        }

        if (isLoadMore) {
            fragment.refreshLayout.finishLoadMore(true);
        } else {
            fragment.refreshLayout.finishRefresh(true);
        }
    }

    /**
     * Does nothing until onViewCreated has built the state layout.
     */
    public static void showStateView(MyFollowersFragment fragment, Class klass) {
        if (fragment.stateLayout != null) {
            fragment.stateLayout.stateManager.showStateView(klass);
        }
    }
}
