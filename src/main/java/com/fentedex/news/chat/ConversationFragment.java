/*
 * Lists chat conversations from a paged local store and refreshes them from the server. onCreate
 * observes the view model's paged list, keeps the latest list in pagedList and gives it to the
 * adapter once one exists. onViewCreated builds the adapter, replays the held list and registers a
 * state layout over the refresh layout with loading, empty, withdraw-error and network-error
 * states. loadData runs on every onStart, on pull-to-refresh and from the state layout's callback;
 * it writes each fetched conversation to the database on the executor and then picks the empty or
 * content state. The rows on screen change through the observer, not from the response directly.
 */
package com.fentedex.news.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.chat.adapter.ConversationAdapter;
import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.Conversation;
import com.fentedex.news.chat.viewmodel.ConversationViewModel;
import com.fentedex.news.db.ChatDatabase;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.context.AppContext;
import app.util.RxBus;
import app.util.TaskExecutor;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.chat.listeners.ConversationRefreshTask;
import app.chat.empty.ConversationEmptyView;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.WithdrawErrorState;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ConversationFragment extends NewsBaseFragment implements OnRefreshListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public ConversationViewModel viewModel;
    public ConversationAdapter adapter;
    /**
     * The last list from the observer. refreshEmptyState reads it to choose between the empty and
     * content states.
     */
    public PagedList<Conversation> pagedList;
    /**
     * Null until onViewCreated registers the state layout, so every use checks it first.
     */
    public AdapterHelper statusManager;

    /**
     * Holds loadData subscriptions. clear() in onDestroyView drops requests made for the old view
     * but leaves the container usable for the next one; dispose on detach makes any later add
     * dispose at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        viewModel.conversations.observe(this, conversations -> {
            this.pagedList = conversations;
            if (adapter != null) {
                adapter.submitList(conversations, new ConversationRefreshTask(this));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        NewsHeader header = new NewsHeader(getContext());
        header.setLoadingText(getString(R.string.refresh));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(this);

        adapter = new ConversationAdapter();
        recyclerView.setAdapter(adapter);
        if (pagedList != null) {
            adapter.submitList(pagedList, new ConversationRefreshTask(this));
        }

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.states.add(new LoadingPlaceholder());
        builder.states.add(new ConversationEmptyView());
        builder.states.add(new WithdrawErrorState());
        builder.states.add(new NetworkErrorState());
        // The loading state shows until loadData settles on empty, content or network error.
        builder.defaultState = LoadingPlaceholder.class;
        // The callback checks statusManager because the field is assigned from this very call. It
        // shows loading again and reloads.
        statusManager = builder.build().register(refreshLayout, view1 -> {
            if (statusManager != null) {
                statusManager.stateLayout.showState(LoadingPlaceholder.class);
                loadData();
            }
        });
    }

    /**
     * Reloads each time the fragment becomes visible, for example when coming back from a chat.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loadData();
    }

    /**
     * Decides from the held pagedList rather than from the response. Because loadData inserts on
     * the executor, the held list can still be the old one. For example, with an empty database
     * and a 3-item response, the empty state can show until the observer emits. The refresh header
     * always finishes as successful here.
     */
    public static void refreshEmptyState(final ConversationFragment conversationFragment) {
        if (conversationFragment.pagedList == null || conversationFragment.pagedList.isEmpty()) {
            if (conversationFragment.statusManager != null) {
                conversationFragment.statusManager.stateLayout.showState(ConversationEmptyView.class);
            }
        } else {
            if (conversationFragment.statusManager != null) {
                conversationFragment.statusManager.stateLayout.showState(ContentState.class);
            }
        }
        if (conversationFragment.refreshLayout != null) {
            conversationFragment.refreshLayout.finishRefresh(true);
        }
    }

    public void loadData() {
        ApiClient.createApi(ApiService.class)
                .getChatList()
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new Observer<CircleBaseResponse<List<ChatMessage>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CircleBaseResponse<List<ChatMessage>> response) {
                        // An unsuccessful response still reaches refreshEmptyState, so the screen
                        // reflects whatever is already stored.
                        if (response.isSuccessful()) {
                            List<ChatMessage> data = response.data;
                            if (data != null && !data.isEmpty()) {
                                TaskExecutor.getInstance().executor.execute(() -> {
                                    for (ChatMessage message : data) {
                                        // Messages for which createFromMessage returns null are
                                        // skipped. Each conversation is inserted separately,
                                        // without a shared transaction.
                                        Conversation conversation = Conversation.createFromMessage(message);
                                        if (conversation != null) {
                                            ChatDatabase.getInstance(AppContext.context).getConversationDao().insertConversation(conversation);
                                        }
                                    }
                                });
                            }
                        }
                        refreshEmptyState(ConversationFragment.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, whatever its cause, shows the network-error state and ends
                        // the refresh header as failed.
                        if (statusManager != null) {
                            statusManager.stateLayout.showState(NetworkErrorState.class);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
