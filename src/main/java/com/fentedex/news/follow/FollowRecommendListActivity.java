/*
 * Shows recommended accounts or labels for one follow id, fetched in a single request, with a
 * state layout that switches between loading, content, empty and error placeholders. onCreate
 * wires the views, picks the analytics event name for the adapter, attaches the state layout with
 * a retry callback, and then calls loadRecommendations. Responses replace the contents of dataList
 * in place; the adapter holds that same list. An event-bus subscription patches follow flags in
 * the same list, and onDestroy releases that subscription.
 */
package com.fentedex.news.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.util.RxBus;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.message.FollowLabelEvent;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observer;

public class FollowRecommendListActivity extends NewsBaseActivity {

    public String followId;

    /**
     * The new-task flag is added only when the context is not an Activity, because Android needs
     * it to start an activity from a non-activity context such as the application.
     */
    public static void start(Context context, String followId) {
        Intent intent = new Intent(context, FollowRecommendListActivity.class);
        intent.putExtra("KEY_FOLLOW_ID", followId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FollowRecommendAdapter adapter;
    /**
     * The adapter is given this exact list instance, so it must be changed with clear and addAll,
     * never reassigned, or the adapter would keep showing the old list.
     */
    public List<FollowLabelData> dataList = new ArrayList<>();
    public AdapterHelper stateLayout;

    public ApiService apiService = ApiClient.createApi(ApiService.class);
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.followId = getIntent().getStringExtra("KEY_FOLLOW_ID");
        setContentView(R.layout.activity_follow_recommend_list);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        // Pull-to-refresh and load-more are both turned off because the whole list arrives in one
        // request and there is no paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableAutoLoadMore(true);
        String eventName;
        // An empty followId, or one equal to the signed-in user's id, gives "people_related"; any
        // other id gives "people_recommended". For example, with userId "42", followId "42" gives
        // people_related and followId "7" gives people_recommended.
        if (TextUtils.isEmpty(followId) || TextUtils.equals(AccountHelper.getInstance().userId, followId)) {
            eventName = "people_related";
        } else {
            eventName = "people_recommended";
        }
        adapter = new FollowRecommendAdapter(this, dataList, eventName);
        recyclerView.setAdapter(adapter);

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.states.add(new LoadingPlaceholder());
        builder.states.add(new RefreshErrorState(R.string.no_related_content));
        builder.states.add(new WithdrawErrorState());
        builder.states.add(new NetworkErrorState());
        // Loading is the default, so the placeholder shows until the first response or error
        // replaces it.
        builder.defaultState = LoadingPlaceholder.class;
        // Retry: show the loading state again and reload
        stateLayout = builder.build().attach(refreshLayout, v -> {
            // This guard skips the retry if the callback fires before attach has returned and
            // stateLayout has been assigned.
            if (stateLayout != null) {
                stateLayout.stateView.show(LoadingPlaceholder.class);
                loadRecommendations();
            }
        });
        loadRecommendations();

        // Keep the follow state of listed labels in sync with follow changes made elsewhere
        disposables.add(RxBus.Holder.INSTANCE
                .observe(FollowLabelEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(followLabelEvent -> {
                    if (followLabelEvent.labelData != null) {
                        FollowLabelData label = followLabelEvent.labelData;
                        // The scan stops at the first item with a matching id and redraws only
                        // that row. Events for labels that are not in the list are ignored.
                        for (int i = 0; i < dataList.size(); i++) {
                            FollowLabelData item = dataList.get(i);
                            if (TextUtils.equals(label.id, item.id)) {
                                item.setFollowed(label.isFollowed());
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }));
    }

    public final void loadRecommendations() {
        // The fixed arguments 2 and 50 are sent together with followId, which may be null or empty
        // here.
        apiService.recommendFollows(2, 50, followId)
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> listBaseResponse) {
                        // Once the activity is finishing, the response is dropped so that views
                        // being torn down are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        // A response counts as success only if bizCode is 10000 and data is
                        // non-null. Any other response goes to handleError with a null throwable,
                        // so it is treated like a non-connection error.
                        if (listBaseResponse.bizCode == 10000 && listBaseResponse.data != null) {
                            List<FollowLabelData> dataList = listBaseResponse.data;
                            FollowRecommendListActivity.this.dataList.clear();
                            FollowRecommendListActivity.this.dataList.addAll(dataList);
                            if (adapter != null) adapter.notifyDataSetChanged();
                            // A successful but empty result shows RefreshErrorState, which carries
                            // the no-related-content text, instead of an empty list.
                            if (FollowRecommendListActivity.this.dataList.isEmpty()) {
                                if (stateLayout != null) stateLayout.stateView.show(RefreshErrorState.class);
                            } else {
                                if (stateLayout != null) stateLayout.stateView.show(ContentState.class);
                            }
                            return;
                        }
                        handleError(FollowRecommendListActivity.this, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) {
                            return;
                        }
                        handleError(FollowRecommendListActivity.this, e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The state changes only while dataList is empty, so a failed retry after an earlier
     * successful load leaves the content on screen. A ConnectException shows NetworkErrorState;
     * any other throwable, including null, shows WithdrawErrorState.
     */
    public static void handleError(FollowRecommendListActivity activity, Throwable e) {
        if (activity.dataList.isEmpty()) {
            if (e instanceof ConnectException) {
                if (activity.stateLayout != null)
                    activity.stateLayout.stateView.show(NetworkErrorState.class);
            } else {
                if (activity.stateLayout != null)
                    activity.stateLayout.stateView.show(WithdrawErrorState.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops later follow events from reaching the adapter of a destroyed
        // activity.
        RxBus.disposeResource(disposables);
    }
}
