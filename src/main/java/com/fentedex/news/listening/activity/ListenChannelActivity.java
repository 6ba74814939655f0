/*
 * Shows one listening channel's article feed in a RecyclerView, with this activity acting as the
 * FeedView that a ListenChannelPresenter calls back to show loading, empty, retry and error
 * states. onCreate reads the channel name and display name from the launching intent, builds the
 * presenter and adapter, shows the mini audio player if a shared player already exists, and starts
 * the first load. It then subscribes to RxBus events for player changes, player creation or
 * release and comment counts, and registers a local broadcast receiver that removes items flagged
 * through feedback. onDestroy removes the receiver and releases the subscriptions.
 */
package com.fentedex.news.listening.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.adapter.ArticleListAdapter;
import com.fentedex.news.base.ImageAutoLoadScrollListener;
import com.fentedex.news.listening.presenter.ListenChannelPresenter;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.widget.LoadingViewNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import app.context.AppContext;
import app.util.RxBus;
import app.dialog.CustomToast;
import app.identity.NewsUtils;
import listening.audio.AudioPlayer;
import listening.audio.PositionEvent;
import listening.audio.StringPairEvent;
import app.audio.service.AudioPlayerConnector;
import app.core.news.audio.ui.ListenLayoutManager;
import app.message.MatchPostEvent;
import app.feed.ArticleListView;
import app.feed.FeedView;
import app.feed.ViewStateHelper;
import app.util2.TextFormatter;
import app.offline.select.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ListenChannelActivity extends BaseAccountAuthenticatorActivity implements FeedView {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LoadingViewNew loadingView;
    /**
     * Typed as ArticleListView but holds the ListenChannelPresenter built in onCreate; the
     * feedback receiver, the loading-view click and the RxBus handlers all call through it.
     */
    public ArticleListView presenter;
    /**
     * Stays null until the ViewStub is inflated, either in onCreate when a player already exists
     * or on a code-1 PositionEvent.
     */
    public AudioPlayerView audioPlayerView;
    public String channelName;

    /**
     * Holds the three RxBus subscriptions so onDestroy can release them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public FeedbackReceiver feedbackReceiver;

    /**
     * Handles "action_more_feed_back" broadcasts: a non-empty "contentId" extra is passed to
     * presenter.deleteItem to drop that item from the feed, while other actions and empty ids are
     * ignored.
     */
    public class FeedbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_more_feed_back".equals(action)) {
                String feedId = intent.getStringExtra("contentId");
                if (!TextUtils.isEmpty(feedId)) {
                    presenter.deleteItem(feedId);
                }
            }
        }
    }

    @Override
    public void showNetworkError() {
        // Goes through showMessage, so the no-network text appears as the loading view's error
        // state rather than as a toast.
        showMessage(R.string.no_network);
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void showRetryView() {
        ViewStateHelper.showRetry(this);
    }

    @Override
    public void hideRetryView() {
        // Hides the whole loading view, so any loading, empty or error state shown on it
        // disappears too.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showEmptyView() {
        ViewStateHelper.showEmpty(this);
    }

    @Override
    public void hideEmptyView() {
        ViewStateHelper.hideEmpty(this);
    }

    @Override
    public void onLoadFinished() {
        ViewStateHelper.hideLoading(this);
    }

    @Override
    public void hideProgress() {

        // Shows a refresh tip with the no-network string on a blue-grey background each time the
        // presenter ends progress.
        refreshLayout.showRefreshTip(false, null, AppContext.context.getString(R.string.no_network), new ColorDrawable(getResources().getColor(R.color.blue_grey)));

    }

    @Override
    public void showToast(int msgResId) {
        CustomToast.makeText(this, getString(msgResId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int msgResId) {
        loadingView.showError(getString(msgResId));
    }

    @Override
    public void scrollToPosition(int position) {
    }

    @Override
    public void refreshList() {
        // Only scrolls back to the first item; it does not reload any data.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Runs on the main looper; onDestroy clears its pending callbacks and messages.
     */
    public Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_channel);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_svg);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            Intent intent = getIntent();
            channelName = intent.getStringExtra("EXTRA_KEY_LISTEN_CHANNEL_NAME");
            String channelDisplayName = intent.getStringExtra("EXTRA_KEY_LISTEN_CHANNEL_DISPLAY_NAME");
            // Without a display name there is no title, so the activity finishes and returns
            // before any views or the presenter are set up.
            if (TextUtils.isEmpty(channelDisplayName)) {
                actionBar.setTitle((CharSequence) null);
                finish();
                return;
            } else {
                actionBar.setTitle(getString(R.string.listen_channel_title, channelDisplayName));
                // The presenter loads the "listening" feed for channelName, and the adapter is
                // given the same presenter instance.
                ListenChannelPresenter channelPresenter = new ListenChannelPresenter(this, "listening", channelName);
                presenter = channelPresenter;
                ArticleListAdapter newsFeedModuleList = new ArticleListAdapter(this, channelPresenter);
                recyclerView = findViewById(R.id.article_recycler);
                refreshLayout = findViewById(R.id.refresh_article_list_layout);
                // With refresh disabled and pure scroll mode on, the layout only scrolls, and
                // loads are started from code instead of by pulling.
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnablePureScrollMode(true);
                recyclerView.setAdapter(newsFeedModuleList);
                // With no item animator, item inserts, removals and changes are applied without
                // animation.
                recyclerView.setItemAnimator(null);
                recyclerView.setLayoutManager(new ListenLayoutManager(this, this));
                recyclerView.addOnScrollListener(new ImageAutoLoadScrollListener());
                loadingView = findViewById(R.id.loading_view_list);
                // Tapping the loading view, for example after an error, shows the spinner again
                // and asks the presenter for a fresh load.
                loadingView.setOnClickListener(v -> {
                    loadingView.showLoading();
                    presenter.refresh();
                });
                // If the connector already holds a player, the mini player is synced to its play
                // state and progress percent, and live progress updates start only while it is
                // playing.
                AudioPlayer audioPlayer = AudioPlayerConnector.getInstance().audioPlayer;
                if (audioPlayer != null) {
                    // A ViewStub can be inflated only once, so inflation happens only while
                    // audioPlayerView is still null.
                    if (audioPlayerView == null) {
                        ViewStub viewStub = findViewById(R.id.listening_audio_player_view);
                        audioPlayerView = (AudioPlayerView) viewStub.inflate();
                    }
                    audioPlayerView.setPlayer(audioPlayer);
                    audioPlayerView.setPlayState(audioPlayer.getPlayState());
                    audioPlayerView.restoreProgress(audioPlayer.getProgressPercent());
                    audioPlayerView.show();
                    if (audioPlayer.isPlaying()) {
                        audioPlayerView.refreshProgress();
                    }
                }
            }
        }
        // First load of the channel, started once setup is done.
        loadingView.showLoading();
        presenter.refresh();


        //音频
        Disposable disposable = RxBus.Holder.instance.observe(StringPairEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(event -> {
                    // Forwards each StringPairEvent's key and value to the presenter; a null
                    // presenter or null event is skipped.
                    if (presenter != null && event != null) {
                        presenter.notifyPlayerChanged(event.key, event.value);
                    }

                });

        // 1: a player was created, 2: the player was released
        Disposable ViewDispose = RxBus.Holder.instance.observe(PositionEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(playerEvent -> {
                    int eventCode = playerEvent.position;
                    if (eventCode == 1) {
                        // Same once-only inflation guard as in onCreate, so a repeated code-1
                        // event just shows the existing view.
                        if (audioPlayerView == null) {
                            ViewStub viewStub = findViewById(R.id.listening_audio_player_view);
                            audioPlayerView = (AudioPlayerView) viewStub.inflate();
                        }
                        audioPlayerView.show();
                    } else if (eventCode == 2) {
                        if (audioPlayerView != null) {
                            // Rebinds the view to whatever player the connector now holds, which
                            // may be null after a release.
                            audioPlayerView.setPlayer(AudioPlayerConnector.getInstance().audioPlayer);
                        }
                    }

                });
        disposables.addAll(disposable, ViewDispose);
        disposables.add(RxBus.Holder.instance.observe(MatchPostEvent.class)
                .compose(NewsUtils::applySchedulers)
                .subscribe(event -> {
                    // Passes the post id and list position so the presenter can update that row's
                    // comment count.
                    presenter.updateCommentNum(event.postId,event.position);
                }));

        feedbackReceiver = new FeedbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_more_feed_back");
        // Registered through LocalBroadcastManager, so only broadcasts sent through the same
        // manager within this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(feedbackReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        if (feedbackReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(feedbackReceiver);
        }
        // Releases the subscriptions collected in onCreate so their handlers stop touching this
        // activity.
        RxBus.disposeResource(disposables);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's back arrow arrives as android.R.id.home and simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void clearState() {
        // Starts the refresh layout's automatic refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void setFooterState(boolean show, int newArticles) {
        // Example: show=true and newArticles=5 shows a tip with the formatted update_articles
        // text, a white check icon and the warning background; show=false or newArticles=0 just
        // ends the refresh as successful.
        if (newArticles > 0 && show) {
            String text = TextFormatter.getFormattedString(this, R.string.update_articles, newArticles);
            Drawable drawable = AppUtils.getTintedDrawable((Context) this, R.drawable.ic_check_white_24dp, Color.WHITE);
            refreshLayout.showRefreshTip(true, drawable, text, getResources().getDrawable(R.drawable.bg_new_article_warning));
        } else {
            refreshLayout.finishRefresh(true);
        }
    }

}
