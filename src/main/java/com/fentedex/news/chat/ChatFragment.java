/*
 * Shows one conversation's messages from a paged local store and sends texts and images to the
 * peer. onCreate builds a ChatViewModel keyed by the user id, observes its paged list, runs one
 * server sync and reports the latest stored message as read; onViewCreated then creates the
 * adapter and replays any list already held. syncMessages passes the latest stored message id to
 * the server, inserts the returned batch in one transaction, updates the conversation entry and
 * marks the newest message read. While the fragment is resumed, onResume can also repeat the sync
 * on a timer. Sends and uploads go through AppHelper, with userInfo as the recipient or a bare
 * UserInfo built from userId.
 */
package com.fentedex.news.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.CircleBaseResponse;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.chat.adapter.ChatAdapter;
import com.fentedex.news.chat.data.ChatMessage;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.chat.viewmodel.ChatViewModel;
import com.fentedex.news.db.ChatDatabase;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.context.AppContext;
import app.account.AccountHelper;
import app.config.ChannelInfo;
import app.util.RxBus;
import app.util.TaskExecutor;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.chat.listeners.FileSizeFilter;
import app.chat.listeners.InboxRefreshCallback;
import app.chat.listeners.InputTextWatcher;
import app.chat.listeners.ScrollToBottomListener;
import app.chat.db.ChatMessageDao;
import app.chat.db.ChatMessageDaoImpl;
import app.offline.select.AppUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.chat.helper.AppHelper;
import app.permission.RxPermissions;

public class ChatFragment extends NewsBaseFragment implements View.OnClickListener {

    /**
     * Stays null when the fragment has no arguments, and onViewCreated checks for that.
     */
    public ChatViewModel viewModel;
    public RecyclerView recyclerView;
    public AppCompatEditText inputEdit;
    public AppCompatImageView sendButton;
    public AppCompatImageView photoButton;
    public ChatAdapter adapter;

    public TextView emptyView;

    /**
     * Holds the storage-permission subscription and is disposed on detach.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public String userId;
    /**
     * Set by the hosting activity through bindUserInfo and null until then, so sends fall back to
     * a UserInfo that holds only the id.
     */
    public UserInfo userInfo;
    /**
     * Time of the head item (index 0) from the previous emission, which the observer compares
     * against to decide whether to scroll. It is 0 before any emission and after an emission whose
     * head was null.
     */
    public long lastMessageTime;

    /**
     * Static and independent of any view, so both onCreate and the refresh timer can call it. On
     * the executor it reads the latest stored message for the user, using 0 when there is none,
     * and passes that id to getChatMessageList; for example, a latest stored id of 57 sends
     * (userId, 57). Errors are ignored, so a failed sync simply waits for the next call.
     */
    public static void syncMessages(String userId) {
        TaskExecutor.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                ChatMessageDao chatMessageDao = ChatDatabase.getInstance(AppContext.context).getChatMessageDao();
                ChatMessage message = chatMessageDao.getLatestMessageByUser(userId);
                long lastMessageId = 0;
                if (message != null) {
                    lastMessageId = message.getMessageId();
                }
                ApiClient.createApi(ApiService.class)
                        .getChatMessageList(userId, lastMessageId)
                        .compose(NewsUtils::applyIoSchedulers)
                        .subscribe(new Observer<CircleBaseResponse<List<ChatMessage>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(CircleBaseResponse<List<ChatMessage>> response) {
                                // An unsuccessful response or an empty batch ends here without
                                // writing or marking anything read.
                                if (!response.isSuccessful()) {
                                    return;
                                }
                                List<ChatMessage> data = response.data;
                                if (data == null || data.isEmpty()) {
                                    return;
                                }
                                if (data.size() > 0) {
                                    // Inserts the whole batch through the DAO's insertion adapter
                                    // in one transaction. If insert throws, the transaction ends
                                    // without being marked successful, so SQLite rolls it back and
                                    // no partial batch is stored.
                                    ChatMessageDaoImpl messageDao = (ChatMessageDaoImpl) ChatDatabase.getInstance(AppContext.context).getChatMessageDao();
                                    messageDao.__db.assertNotSuspendingTransaction();
                                    messageDao.__db.beginTransaction();
                                    try {
                                        messageDao.__insertionAdapterOfChatMessage.insert(data);
                                        messageDao.__db.setTransactionSuccessful();
                                    } finally {
                                        messageDao.__db.endTransaction();
                                    }
                                    // Only the batch's first element is passed to
                                    // updateConversation.
                                    AppHelper.updateConversation(data.get(0));
                                }
                                // Reads the latest message again after the insert, so the read
                                // marker sent to the server covers the batch just stored rather
                                // than the older latest message.
                                ChatMessage latestMessage = ChatDatabase.getInstance(AppContext.context).getChatMessageDao().getLatestMessageByUser(userId);
                                if (latestMessage != null) {
                                    markChatRead(userId, latestMessage.getMessageId());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Sends messageId as the read position for this peer; InboxRefreshCallback receives the reply.
     */
    public static void markChatRead(String userId, long messageId) {
        ApiClient.createApi(ApiService.class)
                .setChatRead(userId, messageId)
                .enqueue(new InboxRefreshCallback());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is no view model, no sync and no read marking, so the fragment
        // stays empty.
        if (getArguments() != null) {
            userId = getArguments().getString("arg_user_id");
            ChatViewModel.Factory factory = new ChatViewModel.Factory(userId);
            viewModel = new ViewModelProvider(this, factory).get(ChatViewModel.class);
            // The observer is bound to the fragment, not its view, so an emission can arrive while
            // no adapter exists. Such emissions are dropped here; onViewCreated submits the held
            // list to the new adapter.
            viewModel.messages.observe(this, chatMessages -> {
                if (adapter == null) {
                    return;
                }
                // The list scrolls to the top only when the head item's time is 0 or later than
                // the previous head. For example, with a previous head time of 1000, a new head at
                // 1500 scrolls, while a reload whose head is still 1000 does not. An empty list
                // leaves lastMessageTime unchanged.
                boolean shouldScrollToTop = false;
                if (chatMessages.size() > 0) {
                    ChatMessage newestMessage = chatMessages.get(0);
                    if (newestMessage != null) {
                        long newestTime = newestMessage.getTime();
                        shouldScrollToTop = newestTime == 0 || newestTime > lastMessageTime;
                        lastMessageTime = newestTime;
                    } else {
                        // A null head, such as a not-yet-loaded placeholder in the paged list,
                        // resets the stored time to 0, so the next non-null head counts as newer.
                        lastMessageTime = 0;
                    }
                }
                boolean finalShouldScrollToTop = shouldScrollToTop;
                // The callback runs after the adapter has applied the diff, so the empty hint and
                // the scroll act on the new list.
                adapter.submitList(chatMessages, () -> updateEmptyState(chatMessages, finalShouldScrollToTop));
            });
            // The read marking below runs on the executor in parallel with this sync, so it may
            // report the latest message stored before the sync's insert; the sync sends its own
            // marker after inserting.
            syncMessages(userId);
            TaskExecutor.getInstance().executor.execute(() -> {
                ChatMessageDao chatMessageDao = ChatDatabase.getInstance(AppContext.context).getChatMessageDao();
                ChatMessage latestMessage = chatMessageDao.getLatestMessageByUser(userId);
                if (latestMessage != null) {
                    markChatRead(userId, latestMessage.getMessageId());
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_empty_des);
        inputEdit = view.findViewById(R.id.et_input);
        sendButton = view.findViewById(R.id.iv_send);
        photoButton = view.findViewById(R.id.iv_photo);

        sendButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);

        adapter = new ChatAdapter();
        recyclerView.setAdapter(adapter);
        // Submits the list the view model already holds, which the observer skips while no adapter
        // exists, and passes false so the list does not scroll on a view rebuild.
        if (viewModel != null && viewModel.messages.getValue() != null) {
            PagedList<ChatMessage> currentMessages = viewModel.messages.getValue();
            adapter.submitList(currentMessages, () -> updateEmptyState(currentMessages, false));
        }

        // Input field listeners
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                recyclerView.postDelayed(() -> recyclerView.scrollToPosition(0), 100);
            }
        });
        inputEdit.setOnClickListener(new ScrollToBottomListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result can arrive after the fragment has left its activity, and then it is dropped.
        if (isDetached() || getActivity() == null) {
            return;
        }
        // 123 is the request code passed to forResult by the photo picker below. The selection is
        // copied into a new list before being handed to the executor.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList selectUri = new ArrayList<>(intent.getParcelableArrayListExtra("extra_result_selection"));
            UserInfo userInfo = this.userInfo;
            if (userInfo == null) {
                userInfo = new UserInfo(userId);
            }
            UserInfo finalUserInfo = userInfo;
            // Nothing is uploaded when there is no recipient id or nothing was selected.
            if (TextUtils.isEmpty(finalUserInfo.getUserId()) || selectUri.isEmpty()) {
                return;
            }
            TaskExecutor.getInstance().executor.execute(() -> {
                AppHelper.uploadChatImages(selectUri, finalUserInfo);
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in this order: network, non-empty text, then at most 1024 characters. A
            // 1025-character text shows the too-long toast and stays in the input so it can be
            // shortened. The input is cleared only once the text passes these checks.
            case R.id.iv_send:
                if (AppUtils.isNetworkConnected(AppContext.context)) {
                    String text = inputEdit.getText() != null ? inputEdit.getText().toString() : "";
                    if (!TextUtils.isEmpty(text)) {
                        if (text.length() > 1024) {
                            CustomToast.showNormalToast(AppContext.context, getString(R.string.text_too_long), Toast.LENGTH_LONG).show();
                        } else {
                            inputEdit.setText("");
                            UserInfo userInfo = this.userInfo;
                            if (userInfo == null) {
                                userInfo = new UserInfo(userId);
                            }
                            if (TextUtils.isEmpty(userInfo.getUserId()) || TextUtils.isEmpty(text)) {
                                return;
                            }
                            // The sender is a UserInfo built from the signed-in account's id, and
                            // the recipient is the peer.
                            ChatMessage message = new ChatMessage(new UserInfo(AccountHelper.getInstance().userId), userInfo, text, 1, true);
                            AppHelper.sendMessageAsync(message);
                        }
                    }
                } else {
                    CustomToast.showNormalToast(AppContext.context, getString(R.string.no_network), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_photo:
                // Storage permission is requested before the picker opens, and the subscription
                // goes into disposables so detaching disposes it. A denial shows a toast, and
                // errors are only printed.
                Disposable disposable = new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // Configures Matisse for images only, with up to 9 selectable and
                                // grid cells of about 90 dp. Camera capture is enabled and stores
                                // through the app's file provider, and FileSizeFilter screens the
                                // files. forResult(123) returns the selection to onActivityResult.
                                Set<com.zhihu.matisse.MimeType> mimeTypes = com.zhihu.matisse.MimeType.ofImage();
                                com.zhihu.matisse.Matisse matisse = com.zhihu.matisse.Matisse.from(this);
                                Context context = getContext();
                                com.zhihu.matisse.SelectionCreator creator = matisse.choose(mimeTypes, false);
                                creator.countable(true);
                                creator.capture(true);
                                int gridSize = NewsUtils.dpToPx(context, 90);
                                creator.gridExpectedSize(gridSize);
                                creator.captureStrategy(new com.zhihu.matisse.internal.entity.CaptureStrategy(true, ChannelInfo.packageName + ".fileprovider", "capture"));
                                creator.maxSelectable(9);
                                creator.restrictOrientation(1);
                                creator.thumbnailScale(0.85F);
                                creator.imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine());
                                creator.addFilter(new FileSizeFilter());
                                creator.showSingleMediaType(true);
                                creator.originalEnable(false);
                                creator.maxOriginalSize(10);
                                creator.autoHideToolbarOnSingleTap(true);
                                creator.forResult(123);
                            } else {
                                CustomToast.showNormalToast(AppContext.context, getString(R.string.post_premisson), Toast.LENGTH_LONG).show();
                            }
                        }, Throwable::printStackTrace);
                disposables.add(disposable);
                break;
        }
    }

    /**
     * An empty list shows the empty hint; a non-empty one hides it and scrolls to position 0 only
     * when the caller decided a newer message arrived. The null checks cover the view fields not
     * yet being set.
     */
    public void updateEmptyState(PagedList<ChatMessage> messages, boolean finalShouldScrollToTop) {
        if (messages.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (recyclerView != null && finalShouldScrollToTop) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Stops polling when the fragment leaves the foreground. The field is nulled because a
     * cancelled Timer cannot be scheduled again, so onResume has to create a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Non-null only while polling runs, which also keeps onResume from starting a second timer.
     */
    public Timer refreshTimer;

    @Override
    public void onResume() {
        super.onResume();
        // 460 is the mobile country code of China
        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) == 0
                && AppContext.context.getResources().getConfiguration().mcc != 460) {
            // This branch is reached when Play Services reports success (0) and the configured mcc
            // is not 460. Then this fragment starts no polling, so polling runs only when Play
            // Services is unavailable or the mcc is 460.
            return;
        }
        if (refreshTimer != null) {
            return;
        }
        // The first sync runs after 2 seconds and then every 10 seconds on the Timer's own thread,
        // and syncMessages moves its database work onto the executor.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                syncMessages(userId);
            }
        }, 2000, 10000);
    }
}
