/*
 * Shows the user's message list in a pull-to-refresh RecyclerView and pages it from the server
 * with ApiService.getUserMessageList, keyed by a cursor. onViewCreated sets up the refresh layout,
 * a state layout of placeholder screens and the adapter, then calls reset, which clears the shared
 * messages list and starts loadData; pulls to refresh and load-more also end in loadData. Each
 * response is applied in the observer's onNext, which replaces or extends the list, moves the
 * cursor to the last received id and picks the visible state. Failed or unusable responses go
 * through handleLoadError. The adapter reads the same messages list, so changes to it are followed
 * by adapter notifications.
 */
package com.fentedex.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.adapter.UserMessageAdapter;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.chat.data.InboxUnRead;
import com.fentedex.news.data.Message;
import com.fentedex.news.data.MessageResponse;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ApiService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.context.AppContext;
import app.account.AccountHelper;
import event.BooleanEvent;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.RxBus;
import app.resource.id.ResourceIds;
import app.chat.inbox.InboxUnreadManager;
import app.news.pager.MessageEmptyRetryListener;
import app.news.pager.MessageEventConsumer;
import app.util2.TimeUtils;
import app.offline.select.AppUtils;
import app.ui.views.LoadMoreFooter;
import app.core.news.ui.state.content.ContentState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder.StateViewBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.TimeoutState;
import app.ui.placeholder.WithdrawErrorState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observer;

public final class MessageFragment extends NewsBaseFragment implements OnLoadMoreListener, OnRefreshLoadMoreListener {
    /**
     * Set when a request subscribes and cleared when it ends. While it is set, loadData starts no
     * new request, except a first-page one, which replaces the running request.
     */
    public boolean isLoading;
    /**
     * State layout wrapped around the refresh layout; its state manager switches between the
     * placeholder states registered in onViewCreated and the content. It is null until
     * onViewCreated attaches it, so each use is null-checked.
     */
    public AdapterHelper<Object> statusLayout;
    /**
     * Load-more footer created in onViewCreated; finishLoadMore rewrites its no-more-data text
     * from the list size.
     */
    public LoadMoreFooter footer;
    /**
     * Backing list shared with messageAdapter. When no account is found it starts with the
     * emptyMessage marker, which keeps it non-empty even when the server returns nothing.
     */
    public final ArrayList<Message> messages;
    public UserMessageAdapter messageAdapter;
    // paging cursor: "first" requests the first page, otherwise the id of the last loaded message
    public String lastMessageId;
    /**
     * Built once in onCreate and re-inserted each time the list is rebuilt for a missing account.
     */
    public Message emptyMessage;
    /**
     * RxBus subscription for BooleanEvent; replaced in onViewCreated and disposed in onDestroy.
     */
    public Disposable disposable;
    /**
     * Handle of the request in flight, stored in onSubscribe so that a first-page load can cancel
     * it.
     */
    private Disposable loadRequest;
    /**
     * Lazily created map from view id to view, filled by getCachedView and cleared in
     * onDestroyView.
     */
    public HashMap viewCache;

    public View rootView;

    public MessageFragment() {
        this.messages = new ArrayList();
        // Starting at "first" makes the first loadData a first-page load that replaces the list.
        this.lastMessageId = "first";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The marker exists before onViewCreated runs, so reset and onNext can insert it.
        this.emptyMessage = new Message();
        Message message = this.emptyMessage;
        if (message == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyMsg");
            throw null;
        }

        // marker entry (type -1) put at the top of the list when no account is found
        message.type = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(null, "inflater");
            throw null;
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            this.rootView = inflater.inflate(R.layout.fragment_message, container, false);
            return this.rootView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Disposable d = this.disposable;
        if (d != null) {
            // Stops delivery of BooleanEvent to MessageEventConsumer once the fragment is
            // destroyed.
            d.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap cache = this.viewCache;
        if (cache != null) {
            // The cached views belong to the destroyed hierarchy; without clearing, getCachedView
            // would keep returning them after the view is recreated.
            cache.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "view");
            throw null;
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Both gestures call back into this fragment: a pull reaches onRefresh, a load-more
            // reaches onLoadMore.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.getCachedView(ResourceIds.refreshLayout);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(this);
            Context context = this.getContext();
            NewsHeader header = new NewsHeader(context);
            header.setLoadingText(this.getString(R.string.refresh));
            refreshLayout.setRefreshHeader(header);
            Context footerContext = this.getContext();
            this.footer = new LoadMoreFooter(footerContext);
            LoadMoreFooter loadMoreFooter = this.footer;
            // Default footer text; finishLoadMore later replaces it depending on how many entries
            // are listed.
            loadMoreFooter.setNoMoreDataText(AppContext.AppContext.getString(R.string.no_more_info));

            loadMoreFooter = this.footer;
            if (loadMoreFooter == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                refreshLayout.setRefreshFooter(loadMoreFooter);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setOnRefreshLoadMoreListener(this);
                refreshLayout.setEnableAutoLoadMore(true);
                refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                // Registers the screens the fragment switches between. RefreshErrorState is the
                // empty-list screen (no_messages text with a retry label); handleLoadError picks
                // NetworkErrorState or WithdrawErrorState when a load fails with nothing listed.
                StateViewBuilder builder = new StateViewBuilder();
                LoadingPlaceholder loadingPlaceholder = new LoadingPlaceholder();
                builder.states.add(loadingPlaceholder);
                RefreshErrorState emptyState = new RefreshErrorState(0, R.string.no_messages, R.string.retry);
                builder.states.add(emptyState);
                WithdrawErrorState withdrawErrorState = new WithdrawErrorState();
                builder.states.add(withdrawErrorState);
                NetworkErrorState networkErrorState = new NetworkErrorState();
                builder.states.add(networkErrorState);
                TimeoutState timeoutState = new TimeoutState();
                builder.states.add(timeoutState);
                // The loading placeholder stays up until a response or error selects another
                // state.
                builder.defaultState = LoadingPlaceholder.class;
                // The retry listener is built with this fragment.
                this.statusLayout = builder.build().attach((SmartRefreshLayout) this.getCachedView(ResourceIds.refreshLayout), new MessageEmptyRetryListener(this));

                RecyclerView recycler = (RecyclerView) this.getCachedView(ResourceIds.recycler);
                Intrinsics.checkExpressionValueIsNotNull(recycler, "recycler");
                FragmentActivity activity = this.getActivity();
                recycler.setLayoutManager(new LinearLayoutManager(activity));
                activity = this.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    this.messageAdapter = new UserMessageAdapter(activity, this.messages);
                    RecyclerView recyclerView = (RecyclerView) this.getCachedView(ResourceIds.recycler);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycler");
                    recyclerView.setAdapter(this.messageAdapter);
                    // Disposes the subscription from an earlier view, so recreating the view does
                    // not leave two consumers of BooleanEvent.
                    if (this.disposable != null) {
                        this.disposable.dispose();
                    }
                    this.disposable = RxBus.instance.observe(BooleanEvent.class).compose(NewsUtils::subscribeOnIo).subscribe(new MessageEventConsumer(this));
                    AccountHelper accountHelper = AccountHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(accountHelper, "AccountHelper.getInstance()");
                    // A found account counts as logged in: reset then loads without the marker;
                    // otherwise the marker goes first in the list.
                    boolean isLogIn = accountHelper.findAccount() != null;
                    this.reset(isLogIn);
                }
            }
        }
    }

    // loads the next page
    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        Intrinsics.checkParameterIsNotNull(refreshLayout, "refreshLayout");
        // Uses the current cursor, so this asks for the page after the last loaded message; it
        // does nothing while another request is running.
        this.loadData();
    }

    // reloads from the first page
    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            Intrinsics.checkParameterIsNotNull(null, "refreshLayout");
            throw null;
        } else {
            // Resetting the cursor makes loadData cancel any request in flight and makes the
            // response replace the list instead of appending to it.
            this.lastMessageId = "first";
            this.loadData();
        }
    }

    public final void scrollOrReload() {
        // Taps repeated within the rapid-click window are ignored.
        if (!TimeUtils.isRapidClick()) {
            RecyclerView recycler = (RecyclerView) this.getCachedView(ResourceIds.recycler);
            // Returns quietly when the fragment has no view, since getCachedView then gives null.
            if (recycler != null) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.getCachedView(ResourceIds.refreshLayout);
                if (refreshLayout == null) {
                    return;
                }

                UserMessageAdapter adapter = this.messageAdapter;
                if (adapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                // With rows shown, it jumps to the top and lets the refresh layout start a
                // refresh, which reaches onRefresh and reloads from the first page. With no rows,
                // it shows the loading placeholder and requests again with the current cursor.
                if (adapter.getItemCount() > 0) {
                    recycler = (RecyclerView) this.getCachedView(ResourceIds.recycler);
                    recycler.scrollToPosition(0);
                    ((SmartRefreshLayout) this.getCachedView(ResourceIds.refreshLayout)).autoRefresh();
                } else {
                    AdapterHelper<Object> helper = this.statusLayout;
                    if (helper != null) {
                        helper.stateManager.showState(LoadingPlaceholder.class);
                    }

                    this.loadData();
                }

            }
        }
    }

    /**
     * Both branches clear the list and set the cursor to "first"; only the logged-out branch puts
     * the marker in first. loadData only subscribes, and the list is refilled later in onNext, so
     * this notification shows the cleared or marker-only list in the meantime.
     */
    public final void reset(boolean isLogIn) {
        if (isLogIn) {
            this.messages.clear();
            this.lastMessageId = "first";
            this.loadData();
        } else {
            this.lastMessageId = "first";
            this.messages.clear();
            Message message = this.emptyMessage;
            if (message == null) {
                Intrinsics.throwUninitializedPropertyAccessException("emptyMsg");
                throw null;
            }

            this.messages.add(message);
            this.loadData();
        }

        UserMessageAdapter adapter = this.messageAdapter;
        // Null-checked because reset is public.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint({"CheckResult"})
    public final void loadData() {
        // A call made while a request is running returns at once, unless the cursor is "first":
        // then the running request is cancelled and a new one starts from the first page.
        if (this.isLoading && Intrinsics.areEqual("first", this.lastMessageId) && this.loadRequest != null) {
            this.loadRequest.dispose();
            this.isLoading = false;
        }
        if (!this.isLoading) {
            // Fixed when the request starts: any cursor other than "first" means append. onNext
            // and onError read this copy and not the field, because onNext moves the field before
            // it branches on this value.
            final boolean isLoadMore = !Intrinsics.areEqual("first", this.lastMessageId);

            // Each call builds a new API proxy and a new observer; the observer's callbacks
            // maintain isLoading and loadRequest.
            ApiClient.createApi(ApiService.class).getUserMessageList(this.lastMessageId).compose(NewsUtils::applyIoMainSchedulers).subscribe(new Observer() {
                @Override
                public void onError(Throwable t) {
                    if (t == null) {
                        Intrinsics.checkParameterIsNotNull(null, "throwable");
                        throw null;
                    }
                    // Cleared before the UI guard, so a later call can start a new request even
                    // when the UI is gone.
                    MessageFragment.this.isLoading = false;
                    if (MessageFragment.this.getActivity() != null) {
                        Activity activity = MessageFragment.this.getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        // The UI is only touched while the activity is not finishing and the
                        // fragment is attached.
                        if (!activity.isFinishing() && !MessageFragment.this.isDetached()) {
                            MessageFragment.this.isLoading = false;
                            MessageFragment.handleLoadError(MessageFragment.this, t, isLoadMore);
                        }
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    if (d == null) {
                        Intrinsics.checkParameterIsNotNull(null, "disposable");
                        throw null;
                    }
                    // Marks the request busy and keeps its handle, so the guard at the top of
                    // loadData can skip or cancel it.
                    MessageFragment.this.isLoading = true;
                    MessageFragment.this.loadRequest = d;
                }

                @Override
                public void onNext(Object value) {
                    MessageResponse messageResponse = (MessageResponse) value;
                    if (messageResponse == null) {
                        Intrinsics.checkParameterIsNotNull(null, "messageResponse");
                        throw null;
                    }
                    if (MessageFragment.this.getActivity() != null) {
                        Activity activity = MessageFragment.this.getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                        // Same guard as in onError, and it also skips once the view is gone. When it
                        // skips, isLoading is still cleared by onComplete.
                        if (!activity.isFinishing() && !MessageFragment.this.isDetached() && MessageFragment.this.getView() != null) {
                            MessageFragment.this.isLoading = false;
                            // An unsuccessful response, or one with a null message list, falls
                            // through to handleLoadError with no throwable, which is handled as a
                            // failure other than a connection error.
                            if (messageResponse.isSuccessful()) {
                                List<Message> list = messageResponse.messages;
                                if (list != null) {
                                    // List size before appending, used as the start index of
                                    // notifyItemRangeInserted.
                                    int itemCount = MessageFragment.this.messages.size();
                                    if (list.size() > 0) {
                                        // An empty page leaves the cursor where it was; otherwise
                                        // the next load-more asks for the messages after this
                                        // page's last id.
                                        Message lastMessage = list.get(list.size() - 1);
                                        MessageFragment.this.lastMessageId = lastMessage.messageId;
                                    }

                                    AccountHelper instance;
                                    // Example: the first page gave 20 messages and a load-more
                                    // returns 7. itemCount is 20, positions 20 to 26 are announced
                                    // as inserted, and because 7 is not 20 finishLoadMore ends
                                    // paging with 27 entries, so the footer shows no_more_info.
                                    if (isLoadMore) {
                                        MessageFragment.this.messages.addAll(list);
                                        // The list can only be empty here when nothing was listed
                                        // before and this page is empty, so the empty screen is
                                        // shown.
                                        if (MessageFragment.this.messages.isEmpty()) {
                                            AdapterHelper<Object> statusLayout = MessageFragment.this.statusLayout;
                                            if (statusLayout != null) {
                                                statusLayout.stateManager.showState(RefreshErrorState.class);
                                            }
                                        } else {
                                            RecyclerView.Adapter messageAdapter = MessageFragment.this.messageAdapter;
                                            if (messageAdapter != null) {
                                                messageAdapter.notifyItemRangeInserted(itemCount, list.size());
                                            }

                                            // a full page of 20 means more may follow
                                            if (list.size() == 20) {
                                                AdapterHelper<Object> helper = MessageFragment.this.statusLayout;
                                                if (helper != null) {
                                                    helper.stateManager.showState(ContentState.class);
                                                }

                                                ((SmartRefreshLayout) MessageFragment.this.getCachedView(ResourceIds.refreshLayout)).finishLoadMore(true);
                                            } else {
                                                // A short page is taken as the last one: paging
                                                // stops and the footer text depends on the total
                                                // count.
                                                MessageFragment.this.finishLoadMore();
                                            }
                                        }
                                    } else {
                                        // A first-page response replaces the whole list. The
                                        // marker is re-added first when no account is found, so a
                                        // logged-out list is never empty after this branch.
                                        MessageFragment.this.messages.clear();
                                        instance = AccountHelper.getInstance();
                                        Intrinsics.checkExpressionValueIsNotNull(instance, "AccountHelper.getInstance()");
                                        if (instance.findAccount() == null) {
                                            ArrayList<Message> messageList = MessageFragment.this.messages;
                                            Message message = MessageFragment.this.emptyMessage;
                                            if (message == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("emptyMsg");
                                                throw null;
                                            }

                                            messageList.add(message);
                                        }

                                        MessageFragment.this.messages.addAll(list);
                                        RecyclerView.Adapter adapter = MessageFragment.this.messageAdapter;
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }

                                        if (MessageFragment.this.messages.isEmpty()) {
                                            AdapterHelper<Object> helper = MessageFragment.this.statusLayout;
                                            if (helper != null) {
                                                helper.stateManager.showState(RefreshErrorState.class);
                                            }

                                            ((SmartRefreshLayout) MessageFragment.this.getCachedView(ResourceIds.refreshLayout)).finishRefresh(true);
                                        } else {
                                            AdapterHelper<Object> helper = MessageFragment.this.statusLayout;
                                            if (helper != null) {
                                                helper.showContent();
                                            }

                                            // Fewer than 20 means everything fit on one page, so
                                            // load-more is closed as well; a full page of 20
                                            // leaves load-more open for the next page.
                                            if (list.size() < 20) {
                                                ((SmartRefreshLayout) MessageFragment.this.getCachedView(ResourceIds.refreshLayout)).finishRefresh(true);
                                                MessageFragment.this.finishLoadMore();
                                            } else {
                                                ((SmartRefreshLayout) MessageFragment.this.getCachedView(ResourceIds.refreshLayout)).finishRefresh(true);
                                            }
                                        }
                                    }

                                    // clear the unread count of the notification inbox
                                    InboxUnreadManager unreadManager = InboxUnreadManager.getInstance();
                                    // Only the first entry whose type is "notification" is set to
                                    // zero and posted again; if no entry matches, onNext returns
                                    // without posting.
                                    List<InboxUnRead> unreadList = unreadManager.unreadLiveData.getValue();
                                    if (unreadList != null) {
                                        Iterator<InboxUnRead> iterator = unreadList.iterator();

                                        InboxUnRead it;
                                        do {
                                            if (!iterator.hasNext()) {
                                                return;
                                            }

                                            it = iterator.next();
                                        } while (!TextUtils.equals("notification", it.type));

                                        it.count = 0;
                                        // The same list is posted back so that observers of the
                                        // LiveData see the changed count.
                                        unreadManager.unreadLiveData.postValue(unreadList);
                                    }
                                    return;
                                }
                            }
                            MessageFragment.handleLoadError(MessageFragment.this, null, isLoadMore);
                        }
                    }

                }

                @Override
                public void onComplete() {
                    // Runs after onNext on success; on failure onError clears the flag instead.
                    MessageFragment.this.isLoading = false;
                }
            });
        }

    }

    /**
     * Looks up a child of the fragment's view by id and caches it; returns null when the fragment
     * has no view. A null lookup result is stored as well, but get returns null for it, so the
     * next call searches again.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View rtn = (View) this.viewCache.get(id);
        if (rtn == null) {
            View viewById = this.getView();
            if (viewById == null) {
                return null;
            }

            rtn = viewById.findViewById(id);
            this.viewCache.put(id, rtn);
        }

        return rtn;
    }

    /**
     * Ends paging: the footer's no-more-data text is chosen from the list size, then the refresh
     * layout is told that no more data is left. Example: 12 entries give an empty text, 27 entries
     * give no_more_info.
     */
    public final void finishLoadMore() {
        LoadMoreFooter loadMoreFooter = this.footer;
        if (loadMoreFooter != null) {
            // the no-more-data text is only shown once more than one page is listed
            if (this.messages.size() > 20) {
                loadMoreFooter.setNoMoreDataText(AppContext.AppContext.getString(R.string.no_more_info));
            } else {
                loadMoreFooter.setNoMoreDataText("");
            }
        }

        ((SmartRefreshLayout) this.getCachedView(ResourceIds.refreshLayout)).finishLoadMoreWithNoMoreData();
    }

    /**
     * Shows a failed load. With an empty list the failure replaces the screen: NetworkErrorState
     * for a ConnectException, and WithdrawErrorState for anything else, including the null
     * throwable passed for an unusable response. With entries present, they stay visible and a
     * toast (no_connect or time_out) reports the failure. A logged-out list holds the marker, so
     * it always takes the toast branch. The load-more or refresh animation, whichever matches
     * isLoadMore, is then finished with true.
     */
    public static final void handleLoadError(MessageFragment fragment, Throwable throwable, boolean isLoadMore) {
        if (fragment.messages.isEmpty()) {
            if (throwable instanceof ConnectException) {
                AdapterHelper helper = fragment.statusLayout;
                if (helper != null) {
                    helper.stateManager.showState(NetworkErrorState.class);
                }
            } else {
                AdapterHelper helper = fragment.statusLayout;
                if (helper != null) {
                    helper.stateManager.showState(WithdrawErrorState.class);
                }
            }

        } else {
            AdapterHelper<Object> helper = fragment.statusLayout;
            if (helper != null) {
                helper.showContent();
            }

            if (throwable instanceof ConnectException) {
                AppUtils.showToastRes(R.string.no_connect);
            } else {
                AppUtils.showToastRes(R.string.time_out);
            }

        }

        if (isLoadMore) {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) fragment.getCachedView(ResourceIds.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(true);
            }
        } else {
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) fragment.getCachedView(ResourceIds.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
            }
        }
    }
}
