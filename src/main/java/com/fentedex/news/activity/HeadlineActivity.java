/*
 * Shows one channel's headline articles, with pull-to-refresh and an optional mini audio player.
 * HeadlineListPresenter acts both as the article source and as the adapter's data provider, and it
 * calls back through the FeedView methods to switch loading, empty, retry and refresh-tip states.
 * Each refresh follows the same order: set needsRefresh, call refresh(), then record
 * lastRefreshTime, which onResume uses to reload after 20 minutes. Two RxBus subscriptions pass
 * player changes to the presenter and show or rebind the player view; they are disposed in
 * onDestroy.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.adapter.ArticleListAdapter;
import com.fentedex.news.base.ImageAutoLoadScrollListener;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.widget.LoadingViewNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ngblog.R;

import app.dialog.CustomToast;
import app.feed.ArticleListView;
import app.feed.FeedView;
import app.feed.HeadlineListPresenter;
import app.feed.ViewStateHelper;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.ui.listener.HeadlineLayoutManager;
import app.ui.listener.HeadlineRefreshListener;
import app.audio.service.AudioPlayerConnector;
import app.util.RxBus;
import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.context.AppContext;
import listening.audio.AudioPlayer;
import listening.audio.PositionEvent;
import listening.audio.StringPairEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.FlowableTransformer;

public class HeadlineActivity extends BaseAccountAuthenticatorActivity implements FeedView {

    /**
     * Holds the RxBus subscriptions made in onCreate so onDestroy can release them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public ArticleListView articleSource;
    public ArticleListAdapter articleAdapter;
    public RecyclerView articleRecycler;
    public SmartRefreshLayout refreshLayout;
    public TextView updateTimeView;

    public LoadingViewNew loadingView;
    public String channelId;
    /**
     * Set to true before each refresh and changed through setRefreshing; isAttached returns this
     * value.
     */
    public boolean needsRefresh;
    /**
     * Time of the last refresh request, in milliseconds since the epoch; compared in onResume.
     */
    public long lastRefreshTime;
    public AudioPlayerView audioPlayerView;

    /**
     * The channel id and name travel under these two extra keys, which onCreate reads back.
     */
    public static void start(Activity activity, String channelId, String channelName) {
        Intent intent = new Intent(activity, HeadlineActivity.class);
        intent.putExtra("key_channel_id", channelId);
        intent.putExtra("key_channel_name", channelName);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline);
        AppCompatImageView backButton = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        updateTimeView = findViewById(R.id.tv_update);

        Intent intent = getIntent();
        String channelName = intent.getStringExtra("key_channel_name");
        channelId = intent.getStringExtra("key_channel_id");
        backButton.setOnClickListener(v -> finish());

        tvTitle.setText(channelName);

        // The same presenter object serves as the article source and as the adapter's data
        // provider, so both act on the same state.
        HeadlineListPresenter presenter = new HeadlineListPresenter(this, channelId);
        articleSource = presenter;
        articleAdapter = new ArticleListAdapter(this, presenter);
        articleRecycler = findViewById(R.id.article_recycler);
        refreshLayout = findViewById(R.id.refresh_article_list);
        articleRecycler.setAdapter(articleAdapter);
        // With no item animator, item updates are drawn without change animations.
        articleRecycler.setItemAnimator(null);
        articleRecycler.setLayoutManager(new HeadlineLayoutManager(this, this));
        articleRecycler.addOnScrollListener(new ImageAutoLoadScrollListener());

        loadingView = findViewById(R.id.loading_view_list);
        // Retry repeats the initial load sequence below: show the spinner, set the flag, refresh
        // and record the time.
        loadingView.setOnClickListener(retry -> {
            loadingView.showLoading();
            needsRefresh = true;
            articleSource.refresh();
            lastRefreshTime = System.currentTimeMillis();
        });
        refreshLayout.setOnRefreshListener(new HeadlineRefreshListener(this));

        // The player view is built only when a player already exists. ViewStub can be inflated
        // once and then leaves the hierarchy, so the field is reused when it is already set.
        AudioPlayerView playerView = this.audioPlayerView;
        AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
        if (player != null) {
            if (playerView == null) {
                playerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                this.audioPlayerView = playerView;
            }
            playerView.setPlayer(player);
            playerView.setPlayState(player.getPlayState());
            playerView.restoreProgress(player.getProgressPercent());
            playerView.show();
            // Progress updates are started only while the player is playing; otherwise the
            // restored percentage stays as it is.
            if (player.isPlaying()) {
                playerView.refreshProgress();
            }
        }

        // The initial load uses the same order as a retry so that onResume measures 20 minutes
        // from now.
        loadingView.showLoading();
        needsRefresh = true;
        articleSource.refresh();
        lastRefreshTime = System.currentTimeMillis();

        // Player change events are forwarded as key and value pairs to the presenter, and null
        // events are skipped.
        Disposable playerChangeDisposable = RxBus.Holder.instance.observe(StringPairEvent.class)
                .compose(NewsUtils::applyEventSchedulers)
                .subscribe((stringPairEvent) -> {
                    if (articleSource != null && stringPairEvent != null) {
                        articleSource.notifyPlayerChanged(stringPairEvent.key, stringPairEvent.value);
                    }
                });

        Disposable positionDisposable = RxBus.Holder.instance.observe(PositionEvent.class)
                .compose(NewsUtils::applyEventSchedulers)
                .subscribe((positionEvent) -> {
                    // Position 1 inflates the view if needed and shows it without attaching a
                    // player. Position 2 rebinds the current player only if the view exists. Other
                    // values are ignored.
                    switch (positionEvent.position) {
                        case 1:
                            if (audioPlayerView == null) {
                                audioPlayerView = (AudioPlayerView) ((ViewStub) findViewById(R.id.listening_audio_player_view)).inflate();
                            }
                            audioPlayerView.show();
                            break;
                        case 2:
                            if (audioPlayerView != null) {
                                audioPlayerView.setPlayer(AudioPlayerConnector.getInstance().audioPlayer);
                            }
                            break;
                    }
                });

        // Both subscriptions are tracked here; neither is disposed anywhere except in onDestroy.
        disposables.addAll(playerChangeDisposable, positionDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops bus events from reaching views after the activity is destroyed.
        RxBus.disposeResource(disposables);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1,200,000 ms is 20 minutes. For example, a refresh at 10:00 followed by a resume at
        // 10:25 gives 1,500,000 ms, which triggers a reload. Math.abs also triggers a reload if
        // the clock is moved backwards by 20 minutes or more.
        if (Math.abs(System.currentTimeMillis() - lastRefreshTime) >= 1200_000L) { // 20 minutes
            needsRefresh = true;
            articleSource.refresh();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void showEmptyView() {
        ViewStateHelper.showEmpty(this);
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void hideEmptyView() {
        ViewStateHelper.hideEmpty(this);
    }

    @Override
    public void showRetryView() {
        ViewStateHelper.showRetry(this);
    }

    @Override
    public void hideRetryView() {
        // Hides the whole loading view, not just a retry button.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Despite its name, this shows a no-network tip bar on a blue-grey background instead of
        // hiding a spinner.
        String title = AppContext.context.getString(R.string.no_network);
        Drawable errorDrawable = new ColorDrawable(getResources().getColor(R.color.blue_grey));
        refreshLayout.showRefreshTip(false, null, title, errorDrawable);
    }

    @Override
    public void onLoadFinished() {
        ViewStateHelper.hideLoading(this);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The value stored here is what isAttached reports back to the presenter.
        this.needsRefresh = refreshing;
    }

    @Override
    public boolean isAttached() {
        return needsRefresh;
    }

    @Override
    public void refreshList() {
        // Only scrolls to the top; the data itself is refreshed through the adapter and presenter.
        articleRecycler.scrollToPosition(0);
    }

    @Override
    public void setFooterState(boolean hasUpdate, int statusCode) {
        // A positive statusCode with hasUpdate=true shows a tip with that count, for example 5
        // with a white check icon. Any other case just ends the refresh successfully.
        if (statusCode > 0 && hasUpdate) { //有更新
            int refreshCount = statusCode; // 更新叠加数
            String title = TextFormatter.getFormattedString(this, R.string.update_articles, refreshCount);
            Drawable tips = AppUtils.getTintedDrawable(this, R.drawable.ic_check_white_24dp, Color.WHITE);
            Drawable rect = getResources().getDrawable(R.drawable.bg_new_article_warning);
            refreshLayout.showRefreshTip(true, tips, title, rect);
        } else {
            refreshLayout.finishRefresh(true);
        }
        // The update-time label is refreshed on both branches with the current hour and minute.
        String refreshTime = TimeUtils.currentHourMinute();
        updateTimeView.setText(getString(R.string.headline_update_time, refreshTime));
    }

    @Override
    public void showToast(int message) {
        // The message argument is a string resource id, shown as a short custom toast.
        CustomToast.makeText(this, getString(message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void scrollToPosition(int position) {

    }

    @Override
    public void showMessage(@StringRes int resId) {
        // Shows the resource text as the loading view's error state.
        loadingView.showError(getString(resId));
    }

    @Override
    public void clearState() {
        // Starts the refresh layout's automatic refresh instead of clearing any fields.
        refreshLayout.autoRefresh();
    }

}
