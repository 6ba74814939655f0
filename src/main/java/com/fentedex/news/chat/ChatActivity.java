/*
 * Runs a one-to-one chat screen for a single peer. The static starters put the peer id, and
 * optionally a parcelled UserInfo, into the launch intent, and onCreate reads them back. onCreate
 * then cancels that peer's notification, marks the conversation read on a background executor and
 * attaches a ChatFragment for the peer. The header's name and avatar come from the parcelled
 * profile through bindUserInfo; without one, an account-info request is sent with a
 * UserInfoCallback holding this activity. bindUserInfo also hands the profile to the fragment, and
 * the toolbar menu can report the peer to the server after a confirmation dialog.
 */
package com.fentedex.news.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.chat.data.UserInfo;
import com.fentedex.news.db.ChatDatabase;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.user.UserInfoActivity;
import com.fentedex.news.widget.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.account.AccountHelper;
import app.util.ImageUtil;
import app.util.RxBus;
import app.util.TaskExecutor;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.chat.listeners.ReportResultObserver;
import app.chat.listeners.UserInfoCallback;
import app.chat.db.ChatHistoryDao;
import app.chat.db.ConversationDaoImpl;
import io.reactivex.disposables.CompositeDisposable;

public class ChatActivity extends NewsBaseActivity implements View.OnClickListener {

    public AppCompatImageView backButton;
    public AppCompatImageView menuButton;
    public CircleImageView avatarView;
    public TextView nameView;

    /**
     * The peer's id from the intent extra. It keys the cancelled notification, the mark-read
     * update, the fragment argument, the report body and the profile screen opened from the
     * avatar.
     */
    public String userId;
    /**
     * Null when the screen was opened through startChat, in which case onCreate requests the
     * profile from the server instead.
     */
    public UserInfo userInfo;
    /**
     * Kept so that bindUserInfo can pass the peer's profile to the fragment, which uses it as the
     * recipient for sent texts and uploaded images.
     */
    public ChatFragment chatFragment;

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Returns without any signal when the id is empty or no account is signed in, so the caller
     * cannot tell the screen did not open. FLAG_ACTIVITY_NEW_TASK is added only for non-Activity
     * contexts, because Android requires a new task when starting an activity from, for example,
     * an application context.
     */
    public static void startChat(Context context, String userId) {
        if (TextUtils.isEmpty(userId) || AccountHelper.getInstance().getAccount() == null) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Does the same checks as startChat, but also parcels the profile so that onCreate can fill
     * the header without a network request.
     */
    public static void startChatWithUser(Context context, UserInfo userInfo) {
        if (userInfo == null
                || TextUtils.isEmpty(userInfo.getUserId())
                || AccountHelper.getInstance().getAccount() == null) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("KEY_USER_ID", userInfo.getUserId());
        intent.putExtra("KEY_USER_INFO", userInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        userId = getIntent().getStringExtra("KEY_USER_ID");
        userInfo = getIntent().getParcelableExtra("KEY_USER_INFO");

        // Cancels the notification whose id is the peer id's hashCode, so whatever posts chat
        // notifications has to use the same id for this cancel to hit.
        int notificationId = userId.hashCode();
        NotificationManagerCompat.from(AppContext.context).cancel(notificationId);

        // Drives the shared mark-read statement by hand on the executor, keeping the write off the
        // main thread. It acquires the statement, binds the peer id (or NULL) to its only
        // parameter and runs it in a transaction. The finally block ends the transaction and
        // releases the statement, so the statement is returned for reuse even if the update
        // throws.
        TaskExecutor.getInstance().executor.execute(() -> {
            ChatHistoryDao chatHistoryDao = ChatDatabase.getInstance(AppContext.context).getConversationDao();
            ConversationDaoImpl dao = (ConversationDaoImpl) chatHistoryDao;
            dao.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = dao.markReadStatement.acquire();
            if (userId == null) {
                statement.bindNull(1);
            } else {
                statement.bindString(1, userId);
            }
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
            } finally {
                dao.database.endTransaction();
                dao.markReadStatement.release(statement);
            }
        });

        backButton = findViewById(R.id.iv_back);
        menuButton = findViewById(R.id.iv_menu);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        // With an empty id no fragment is attached and no profile is fetched, which leaves the
        // screen with a blank header and no message list.
        if (!TextUtils.isEmpty(userId)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ChatFragment fragment = new ChatFragment();
            Bundle arguments = new Bundle();
            arguments.putString("arg_user_id", userId);
            fragment.setArguments(arguments);
            chatFragment = fragment;
            transaction.replace(R.id.fragment_contents, fragment);
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of the transaction possibly not being restored.
            transaction.commitAllowingStateLoss();
            if (userInfo != null) {
                bindUserInfo(userInfo);
            } else {
                // This is fully qualified because the imported ApiService is a different interface
                // from the one that serves account info.
                ApiClient.createApi(com.fentedex.common.network.ApiService.class)
                        .getAccountInfo(userId)
                        .enqueue(new UserInfoCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                PopupMenu menu = new PopupMenu(this, menuButton);
                menu.getMenuInflater().inflate(R.menu.menu_report_chat, menu.getMenu());
                menu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_report:
                            new AlertDialog.Builder(this)
                                    .setMessage(R.string.chat_report_alert_title)
                                    .setPositiveButton(R.string.report, (dialog, which) -> {
                                        // The report body is a one-element JSON array sent as a
                                        // string, shaped like [{"id":"<peer
                                        // id>","followType":"User"}].
                                        JsonObject body = new JsonObject();
                                        body.addProperty("id", userId);
                                        body.addProperty("followType", "User");
                                        JsonArray jsonArray = new JsonArray();
                                        jsonArray.add(body);
                                        ApiClient.createApi(ApiService.class)
                                                .reportChat(jsonArray.toString())
                                                .compose(NewsUtils::applyIoMainSchedulers)
                                                .subscribe(new ReportResultObserver(ChatActivity.this));
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .show();
                            return true;
                    }
                    // Any menu item other than report is left unhandled.
                    return false;
                });
                menu.show();
                break;
            case R.id.iv_avatar:
                UserInfoActivity.start(this, userId);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.disposeResource(disposables);
    }

    /**
     * A null profile leaves the header unchanged. An empty avatar URL sets the default drawable
     * directly; otherwise the same drawable is used as both placeholder and error image while the
     * URL loads. The profile reaches the fragment only if chatFragment was already created, which
     * onCreate does before it requests the profile.
     */
    public final void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            nameView.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageUtil.loadImage(this, userInfo.getAvatar(), avatarView,
                        R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            } else {
                avatarView.setImageResource(R.drawable.ic_follow_default);
            }
            if (chatFragment != null) {
                chatFragment.userInfo = userInfo;
            }
        }
    }

}
