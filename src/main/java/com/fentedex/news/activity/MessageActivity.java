/*
 * Shows the user's message list in a RecyclerView, with pull-to-refresh and an error/empty view.
 * loadMessages is the single fetch path, called from onCreate, from swipe refresh and from the
 * loading-view click case. Each call cancels the earlier request held in messageCall, so stale
 * callbacks return early. isRefreshing tells loadMessages that the swipe spinner is already
 * showing, so the full loading view is skipped. When the activity is opened with
 * language_not_match, it also shows a one-button dialog whose OK only dismisses it.
 */
package com.fentedex.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.adapter.MessageAdapter;
import com.fentedex.news.data.Message;
import com.fentedex.news.data.MessageResponse;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.LoadingViewNew;
import com.transsnet.news.more.ngblog.R;

import java.net.ConnectException;
import java.util.List;

import net.jalvovia.ApiClient;
import app.ui.listener.MessageClickListener;
import app.chat.helper.AppHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseAccountAuthenticatorActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public MessageAdapter messageAdapter;
    public RecyclerView messageList;
    public LoadingViewNew loadingView;
    /**
     * Set by onRefresh just before loadMessages, which reads it and then clears it.
     */
    public boolean isRefreshing;
    public SwipeRefreshLayout refreshLayout;
    public boolean languageNotMatch;
    /**
     * The latest list request, kept so that the next load can cancel it.
     */
    public Call<MessageResponse> messageCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        messageList = findViewById(R.id.message_recycler);
        loadingView = findViewById(R.id.message_loading);
        refreshLayout = findViewById(R.id.message_swipe);
        findViewById(R.id.message_settings).setOnClickListener(this);
        findViewById(R.id.message_back).setOnClickListener(this);
        findViewById(R.id.message_loading).setOnClickListener(this);
        messageAdapter = new MessageAdapter(this);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(messageAdapter);
        refreshLayout.setOnRefreshListener(this);
        // The first load starts before the language dialog is added.
        loadMessages();
        // Replaces the listener set on this same view above, so loading-view taps go to
        // MessageClickListener rather than onClick.
        loadingView.setOnClickListener(new MessageClickListener(this));
        languageNotMatch = getIntent().getBooleanExtra("language_not_match", false);
        if (languageNotMatch) {
            final String message = getResources().getString(R.string.change_back_to_previous_language);
            final String ok = getResources().getString(R.string.ok);
            CommonDialogFragment.Builder.OnClickListener onOkClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            };
            FragmentManager manager = getSupportFragmentManager();
            CommonDialogFragment fragment = new CommonDialogFragment();
            Bundle bundle = new Bundle();
            // Only the message, OK text and OK listener carry values; every other key is passed as
            // null.
            bundle.putString("STRING_TITLE", null);
            bundle.putString("STRING_MSG", message);
            bundle.putString("STRING_OK", ok);
            bundle.putParcelable("ONOKCLICKLISTENER", onOkClickListener);
            bundle.putString("STRING_CANCEL", null);
            bundle.putParcelable("ONCANCELCLICKLISTENER", null);
            bundle.putBoolean("canceledOnTouchOutside", true);
            bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
            bundle.putParcelable("ONDISMISSLISTENER", null);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the dialog be added even after state has been saved.
            manager.beginTransaction().add(fragment, "change_language").commitAllowingStateLoss();
        }
    }

    public final void loadMessages() {
        // A cancelled call's callbacks return early through their isCanceled checks, so only the
        // newest response updates the views.
        if (messageCall != null) {
            messageCall.cancel();
        }
        // A swipe refresh already has its own spinner, so the full loading view appears only for
        // other loads; the flag is then reset for the next call.
        if (!isRefreshing) {
            loadingView.showLoading();
        }
        isRefreshing = false;
        messageCall = ApiClient.createApi(ApiService.class).getMessageList(null);
        messageCall.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                // Results are ignored when the activity is finishing or the call was superseded.
                if (isFinishing() || call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    MessageResponse responseData = response.body();
                    if (responseData.isSuccessful()) {
                        refreshLayout.setRefreshing(false);
                        List<Message> messages = responseData.messages;
                        // A non-empty list replaces the adapter's contents. An empty one shows the
                        // no-messages text and leaves the old items in the adapter.
                        if (messages.size() != 0) {
                            loadingView.setVisibility(View.GONE);
                            messageAdapter.messages.clear();
                            messageAdapter.messages.addAll(messages);
                            messageAdapter.notifyDataSetChanged();
                        } else {
                            loadingView.showError(getString(R.string.no_messages));
                        }
                        return;
                    }
                }
                // An HTTP error, a missing body or an unsuccessful payload reaches onFailure with
                // a null throwable, which is not a ConnectException, so the generic failure text
                // appears.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                if (isFinishing() || call.isCanceled()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // A connection error shows the network error view instead of a message
                if (t instanceof ConnectException) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.loadingContainer.setVisibility(View.GONE);
                    loadingView.emptyView.setVisibility(View.GONE);
                    loadingView.errorView.setVisibility(View.VISIBLE);
                    loadingView.errorView.showNetworkError();
                }
                else loadingView.showError(getString(R.string.failed));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The badge is refreshed every time the screen starts.
        AppHelper.refreshBadge(this);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_settings:
                startActivity(new Intent(this, MessageSettingActivity.class));
                break;
            case R.id.message_back:
                finish();
                break;
            case R.id.message_loading:
                loadMessages();
                break;
        }
    }
}
