/*
 * Lists the reposts of one article, which comes from the "listArticle" fragment argument.
 * onCreateView wraps the layout in a state container that starts on the loading placeholder.
 * loadData fetches the repost list and shows content, an empty state or an error state depending
 * on the response. A TitleEvent on the bus whose title equals the article id triggers a reload.
 * That subscription and each request are kept in one CompositeDisposable that onDetach disposes.
 * Pull-to-refresh is disabled in initView, but onRefresh still routes to loadData.
 */
package com.fentedex.news.microblog.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.microblog.ui.view.RepostAdapter;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.List;

import app.util.RxBus;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.identity.NewsUtils;
import app.message.TitleEvent;
import app.offline.select.AppUtils;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder.StateViewBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observer;

public class RepostListFragment extends LazyBaseFragment implements OnRefreshListener {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public AdapterHelper multiAdapter;
    public ListArticle article;
    public NewsHeader header;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Limits the repost_list report to one send per fragment instance, however many times loadData
     * runs.
     */
    public boolean reported;

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this);

        header = view.findViewById(R.id.newsHeader);
        header.setLoadingText(getString(R.string.loading_more));

        recyclerView = view.findViewById(R.id.list);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            article = getArguments().getParcelable("listArticle");
        }
        View view = inflater.inflate(R.layout.fragment_repost_list_list, container, false);

        StateViewBuilder builder = new StateViewBuilder();
        builder.states.add(new LoadingPlaceholder());
        builder.states.add(new RefreshErrorState(R.string.no_related_content));
        builder.states.add(new WithdrawErrorState());
        // The loading placeholder is the first state shown, before any data arrives.
        builder.defaultState = LoadingPlaceholder.class;

        // Retry shows the loading state again and reloads
        multiAdapter = builder.build().attach(view, view1 -> {
            multiAdapter.root.showState(LoadingPlaceholder.class);
            loadData();
        });

        // The state container's root, which wraps the inflated layout, is returned as the
        // fragment's view.
        return multiAdapter.root;
    }

    @Override
    public void loadData() {
        if (!reported) {
            reported = true;
            Report.Builder b = new Report.Builder();
            // article must be non-null here, and it is only set when the fragment has arguments.
            b.itemId = article.id;
            b.action = "button_click";
            b.refer = "repost_list";
            b.sourceType = "4";
            NewsUtils.reportNewsEvent(b.build());
        }

        ApiClient.createApi(ApiService.class).repostedList(article.id, article.contentType, null)
                .compose(NewsUtils::applyIoMainSchedulers)
                .doOnNext(baseResponse -> {
                    // Any bizCode other than 10000 is thrown as an error, so the response reaches
                    // onError instead of onNext.
                    if (baseResponse.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                }).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Each request's disposable joins the shared set, so onDetach also cancels a load
                // that is still in flight.
                disposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                // A result that arrives after the fragment is no longer active is dropped before
                // any view is touched.
                if (!AppUtils.isFragmentActive(RepostListFragment.this)) {
                    return;
                }
                List value = (List) response.data;
                // A null or empty data list shows the no_related_content state instead of an empty
                // list.
                if (value != null && !value.isEmpty()) {
                    multiAdapter.showContent();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // A new adapter is built for each successful load, replacing the previous
                        // list.
                        RepostAdapter adapter = new RepostAdapter(value, activity);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    multiAdapter.root.showState(RefreshErrorState.class);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (!AppUtils.isFragmentActive(RepostListFragment.this)) {
                    return;
                }
                if (t instanceof ConnectException) {
                    multiAdapter.root.showState(WithdrawErrorState.class);
                } else {
                    multiAdapter.root.showState(WithdrawErrorState.class);
                }
            }

            @Override
            public void onComplete() {
                if (!AppUtils.isFragmentActive(RepostListFragment.this)) {
                    return;
                }
                // Ends the refresh header's animation when the stream completes, and reports the
                // refresh as successful.
                refreshLayout.finishRefresh(true);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The subscription is made in onAttach and disposed in onDetach, so reloads are triggered
        // only while the fragment is attached. Here the event's title field carries an article id.
        Disposable postDisposable = RxBus.Holder.INSTANCE.observe(TitleEvent.class)
                .compose((FlowableTransformer<TitleEvent, TitleEvent>) NewsUtils::observeOnMain)
                .subscribe(postEvent -> {
                    if (postEvent != null && article != null) {
                        if (TextUtils.equals(postEvent.title, article.id)) {
                            loadData();
                        }
                    }
                });
        disposables.add(postDisposable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.disposeResource(disposables);
    }
}
