/*
 * Shows a live-stream detail screen. It reads a live id from the launching intent, asks the
 * presenter's model for the details and renders the article that arrives through showArticle.
 * showArticle records read history once and tears down any earlier YouTube player. It builds the
 * live-list and comments tabs on the first article only, and sizes the collapsing app bar by
 * whether the article carries a playable video id. A state layout wraps the content with loading
 * and error placeholders, and its retry callback reloads the details. RxBus events pause the
 * YouTube player, and all subscriptions are disposed in onDestroy.
 */
package com.fentedex.news.lorvazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.CommentInputDialogFragment;
import androidx.fragment.app.Fragment;

import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.widget.LeagueCollapsibleToolbar;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.lannetro.fragment.CommentsFragment;
import com.fentedex.news.widget.base.ReadMoreTextView;
import com.fentedex.news.lorvazo.model.LorvaZoModel;
import com.fentedex.news.lorvazo.presenter.LorvaZoPresenter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.context.AppContext;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.report.Report;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.util.RxBus;
import listening.audio.AudioPlayer;
import app.audio.service.AudioPlayerConnector;
import app.offline.select.AppUtils;
import app.lorvazo.ui.BaseUiHelper;
import app.lorvazo.ui.TitleLinesTransitionListener;
import app.lorvazo.ui.LorvaZoInitListener;
import app.lorvazo.ui.LorvaZoTabListener;
import app.lorvazo.listener.LorvaZoObserver;
import app.lorvazo.view.LorvaZoDetailView;
import app.util2.TimeUtils;
import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import app.ui.placeholder.NetworkErrorState;
import app.ui.placeholder.RefreshErrorState;
import app.ui.placeholder.WithdrawErrorState;
import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import com.google.android.youtube.player.YouTubePlayer;

import io.reactivex.disposables.CompositeDisposable;

public class LorvaZoActivity extends BaseActivity<LorvaZoPresenter, LorvaZoModel> implements LorvaZoDetailView, View.OnClickListener {

    public YouTubePlayerSupportFragmentX playerFragment;
    /**
     * Used here only to pause, leave fullscreen and release; this class never assigns it a
     * non-null value, and showArticle nulls it when tearing a player down.
     */
    public YouTubePlayer fullscreenController;
    public YouTubePlayer.OnInitializedListener playerListener;

    public String liveId;
    public ListArticle article;
    public AdapterHelper stateLayout;

    public AppBarLayout appBar;
    public View statusBar;
    public AppCompatImageView backButton;
    public AppCompatImageView shareButton;
    public ViewGroup contentContainer;
    public TabLayout tabLayout;
    public RtlViewPager viewPager;
    public AppCompatImageView orderButton;
    public View commentButton;
    public LeagueCollapsibleToolbar toolbar;

    public AppCompatImageView backgroundImage;
    public View statusBarHolder;

    public View liveContainer;
    public AppCompatImageView liveLogo;
    public TextView liveStatusText;
    public TextView titleText;
    public ReadMoreTextView detailText;

    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean hasOriginUrl = false;
    /**
     * Read once when the activity is constructed; defaults to true when the preference has never
     * been written.
     */
    public boolean autoPlayNonWifi = CachePrefs.getNewsPrefs().getBoolean("autoplay_non_wifi", true);
    public boolean isFullscreen = false;

    /**
     * Parallel to tabTitles: index 0 is the live list and index 1 the comments page, both filled
     * once in showArticle.
     */
    public List<Fragment> fragments = new ArrayList<>(2);
    public ArrayList<String> tabTitles = new ArrayList<>(2);
    /**
     * Base app bar height from the last updateAppBarHeight call; the expand callback adds detail
     * lines on top of it and collapse returns to it.
     */
    public int appBarHeight = 0;
    /**
     * Guards the one-time tab setup so later articles only update the header.
     */
    public boolean tabsInitialized = false;
    public long lastTime = 0L;
    /**
     * Keeps the history insert to one per activity instance even when showArticle runs again for a
     * new sub-style.
     */
    public boolean historyRecorded = false;

    public static void start(Context context, String videoId) {
        // TextUtils.isEmpty also covers null, so a missing id starts nothing.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        Intent intent = new Intent(context, LorvaZoActivity.class);
        intent.putExtra("live_id", videoId);
        context.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the layout is inflated with the saved language already
        // in effect.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_youtube_live);

        liveId = getIntent().getStringExtra("live_id");

        contentContainer = findViewById(R.id.content_container);
        appBar = findViewById(R.id.app_bar);
        statusBar = findViewById(R.id.statusbar);
        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.vp_content);
        orderButton = findViewById(R.id.iv_order);
        commentButton = findViewById(R.id.float_btn_comment);
        toolbar = findViewById(com.google.android.material.R.id.container);
        backgroundImage = findViewById(R.id.iv_bg);
        statusBarHolder = findViewById(R.id.statusbar_holder);

        liveContainer = findViewById(R.id.live_container);
        liveLogo = findViewById(R.id.iv_live_logo);
        liveStatusText = findViewById(R.id.tv_live_status);
        titleText = findViewById(R.id.tv_title);
        detailText = findViewById(R.id.tv_detail);

        // Stays hidden until showArticle receives an article with a non-empty topicId.
        commentButton.setVisibility(View.GONE);
        commentButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // Posted so it runs after the first layout pass; adding the status bar height keeps the
        // collapsed toolbar clear of the status bar.
        toolbar.post(() -> toolbar.setMinimumHeight(toolbar.getMinimumHeight() + AppUtils.getStatusBarHeight(this)));
        AppUtils.setViewTopInset(this, statusBar);
        AppUtils.setTranslucentStatusBar(this, 0, statusBarHolder);

        // First sizing happens before any article, so hasOriginUrl is false and the tall 164dp
        // layout is used; the empty title gives no extra lines because max(0, ...) clamps the
        // negative count.
        updateAppBarHeight();

        StateLayoutBuilder.StateViewBuilder builder = new StateLayoutBuilder.StateViewBuilder();
        builder.states.add(new LoadingPlaceholder());
        builder.states.add(new RefreshErrorState(R.string.no_related_content));
        builder.states.add(new WithdrawErrorState());
        builder.states.add(new NetworkErrorState());
        // The screen opens on the loading placeholder until the presenter picks another state
        // through showTab.
        builder.defaultState = LoadingPlaceholder.class;
        stateLayout = builder.build()
                .register(contentContainer, v -> {
                    // stateLayout is assigned only after register returns, so the retry callback
                    // checks it before switching back to loading and reloading.
                    if (stateLayout != null) {
                        stateLayout.stateView.showState(LoadingPlaceholder.class);
                        loadLiveDetail();
                    }
                });
        loadLiveDetail();

        // Pauses the YouTube player, but only when it exists and is playing, whenever a
        // BaseUiHelper event is posted on the bus.
        disposables.add(RxBus.Holder.instance.observe(BaseUiHelper.class)
                .compose(NewsUtils::applySchedulers).subscribe(event -> {
            // pause the video if it is playing
            if (fullscreenController != null && fullscreenController.isPlaying()) {
                    fullscreenController.pause();
            }
        }));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the bus subscription so no event reaches this activity after it is destroyed.
        RxBus.disposeResource(disposables);
    }

    public final void updateAppBarHeight() {
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        // With a playable video the bar is a 56dp strip plus the status bar. Otherwise it is 164dp
        // plus the height of title lines beyond two: a 4-line title at 20px per line adds 40px.
        if (hasOriginUrl) {
            appBarHeight = NewsUtils.dpToPx(this, 56) + AppUtils.getStatusBarHeight(this);
        } else {
            appBarHeight = NewsUtils.dpToPx(this, 164) + Math.max(0, (titleText.getLineCount() - 2) * titleText.getLineHeight()) + AppUtils.getStatusBarHeight(this);
        }
        layoutParams.height = appBarHeight;
        appBar.setLayoutParams(layoutParams);

        // The callback shares the same layoutParams object. On expand it adds the detail lines
        // beyond three: 7 lines at 18px add 72px. On collapse it restores appBarHeight. Each call
        // replaces the previous callback.
        detailText.setCallBack(new ReadMoreTextView.TrimCallback() {
            @Override
            public void onExpanded() {
                layoutParams.height = appBarHeight + (detailText.getLineCount() - 3) * detailText.getLineHeight();
                appBar.setLayoutParams(layoutParams);
                appBar.requestLayout();
            }

            @Override
            public void onCollapsed() {
                layoutParams.height = appBarHeight;
                appBar.setLayoutParams(layoutParams);
                appBar.requestLayout();
            }
        });
    }

    @SuppressLint("CheckResult")
    public final void loadLiveDetail() {
        // Each call opens a new subscription; results go to a LorvaZoObserver built around the
        // presenter.
        mPresenter.model.getLiveDetails2(liveId).subscribe(new LorvaZoObserver(mPresenter));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-initializes the current player fragment with the existing listener, then returns the
        // window to non-fullscreen portrait.
        if (requestCode == 1 || requestCode == 332) {
            playerFragment.initialize(AppUtils.buildApiKey(), playerListener);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showArticle(ListArticle newsData) {

        // An article with the same subStyle as the one on screen is ignored. Repeated delivery of
        // a still-live item (12) does nothing, while a change from 12 to 13 re-renders the header
        // and player.
        if (newsData == null || (article != null && article.subStyle == newsData.subStyle)) {
            return;
        }
        this.article = newsData;

        // history
        if (!historyRecorded && newsData != null && !TextUtils.isEmpty(newsData.getId())) {
            io.reactivex.Observable.create(emitter -> {
                newsData.showStyle = 500;
                HistoryDao historyDao = DBManager.getInstance(AppContext.AppContext).historyDao();
                ListHistory listHistory = new ListHistory();
                listHistory.setType(3);
                listHistory.setHistoryId(newsData.id);
                listHistory.setReadTime(System.currentTimeMillis());
                listHistory.setArticle(newsData);

                historyDao.insert(listHistory);
            }).compose(NewsUtils::applyIoSchedulers).subscribe();
            historyRecorded = true;
        }

        // Any previous player is released and its fragment removed, so a re-render always builds a
        // fresh player and listener below.
        if (fullscreenController != null) {
            fullscreenController.release();
            fullscreenController = null;
            playerListener = null;
        }
        if (playerFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(playerFragment).commitAllowingStateLoss();
            playerFragment = null;
        }

        String videoId = newsData.originUrl;
        // A video plays only for sub-styles 12 and 13 with a non-empty originUrl. A sub-style 11
        // item with a URL still gets the tall text header.
        hasOriginUrl = !TextUtils.isEmpty(videoId) && (newsData.subStyle == 12 || newsData.subStyle == 13);

        if (!tabsInitialized) {
            tabsInitialized = true;
            Fragment liveListFragment = new LorvaZoListFragment();
            Bundle liveListArgs = new Bundle();
            liveListArgs.putString("live_id", liveId);
            liveListFragment.setArguments(liveListArgs);
            Fragment commentsFragment = new CommentsFragment();
            Bundle commentsArgs = new Bundle();
            // The comments page is keyed by the presenter's article topic id, not by the newsData
            // passed in.
            commentsArgs.putString("post_id", mPresenter.article.getTopicId());
            commentsArgs.putString("TAG", "TAG_YOUTUBE_LIVE");
            commentsFragment.setArguments(commentsArgs);
            fragments.addAll(Arrays.asList(liveListFragment, commentsFragment));
            tabTitles.addAll(Arrays.asList(getString(R.string.live), getString(R.string.no_comments)));
            LeagueAdapter lineAdapter = new LeagueAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(lineAdapter);
            // A limit of 3 exceeds the two pages, so both stay alive when switching tabs.
            viewPager.setOffscreenPageLimit(3);
            if (tabTitles.isEmpty()) {
                tabLayout.setVisibility(View.GONE);
            }
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
            tabLayout.addOnTabSelectedListener(new LorvaZoTabListener(this));
        }

        // Nothing here hides the button again once an article with a topic id has been shown.
        if (!TextUtils.isEmpty(newsData.topicId))
            commentButton.setVisibility(View.VISIBLE);

        // Only the start layout depends on the video. The bar is collapsed without animation when
        // a video plays and expanded otherwise.
        toolbar.setTransition(
                hasOriginUrl ? R.layout.header_youtube_live_motion_end : R.layout.header_youtube_live_motion_start,
                R.layout.header_youtube_live_motion_end);
        appBar.setExpanded(!hasOriginUrl, false);

        liveContainer.setVisibility(View.VISIBLE);
        liveLogo.setImageResource(R.drawable.svg_live);
        // 11 shows the formatted post day, 12 an uppercased live label, 13 an uppercased end label
        // on the ended background; any other sub-style hides the badge.
        switch (newsData.subStyle) {
            case 11:
                liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                liveStatusText.setText(TimeUtils.formatDayLabel(newsData.postTime));
                break;
            case 12:
                liveContainer.setBackgroundResource(R.drawable.shape_live_bg);
                liveStatusText.setText(AppContext.AppContext.getString(R.string.live).toUpperCase());
                break;
            case 13:
                liveContainer.setBackgroundResource(R.drawable.shape_live_end_bg);
                liveStatusText.setText(AppContext.AppContext.getString(R.string.end).toUpperCase());
                break;
            default:
                liveContainer.setVisibility(View.GONE);
                break;
        }

        String title = newsData.title;
        // A playing video caps the title at two lines to fit the 56dp bar. Otherwise the title is
        // unlimited and its extra lines grow the bar.
        titleText.setMaxLines(hasOriginUrl ? 2 : Integer.MAX_VALUE);
        titleText.setText(title);

        // Runs after the title text and line limit are set, because the height reads the title's
        // line count.
        updateAppBarHeight();
        toolbar.setTransitionListener(new TitleLinesTransitionListener(this));

        // The body text is cleared when a video is shown, leaving the short header empty below the
        // title.
        detailText.setText(hasOriginUrl ? "" : newsData.body);

        if (hasOriginUrl) {
            backgroundImage.setImageResource(R.drawable.ic_live_bg);
        } else {
            List<String> imgUrls = newsData.imgUrls;
            // Uses only the first image; an empty or null list leaves whatever image the view
            // already holds.
            if (imgUrls != null && imgUrls.size() > 0) {
                ImageUtil.loadImage(this, newsData.imgUrls.get(0), backgroundImage, R.drawable.ic_default, R.drawable.ic_default);
            }
        }

        if (hasOriginUrl) {
            // Both are null here after the teardown above, so a new listener and fragment are
            // created for the current videoId.
            if (playerListener == null) {
                playerListener = new LorvaZoInitListener(this, videoId);
            }
            if (playerFragment == null) {
                playerFragment = new YouTubePlayerSupportFragmentX();
                // commitAllowingStateLoss lets the add go through even after the activity state
                // has been saved.
                getSupportFragmentManager().beginTransaction().add(R.id.youtube_container, playerFragment).commitAllowingStateLoss();
                playerFragment.initialize(AppUtils.buildApiKey(), playerListener);
            }
        }
    }

    @Override
    public void showTab(Class<? extends CommentItem> tab) {
        // Does nothing before onCreate has built the state layout.
        if (stateLayout != null) {
            stateLayout.stateView.showState(tab);
        }
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only exits fullscreen. Otherwise the shared media player is paused
        // if it is playing and the page closes.
        if (isFullscreen && fullscreenController != null) {
            fullscreenController.setFullscreen(false);
        } else {
            // back pauses the list's video player if it is playing, then leaves the page
            if (app.media.PlayerController.obtain(AppContext.AppContext).isPlaying()) {
                app.media.PlayerController.obtain(AppContext.AppContext).pause();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.float_btn_comment) {
            // From the live tab it first moves to comments and opens the input dialog 200ms later
            // so the page change comes first. From the comments tab it opens at once. Any other
            // position opens nothing, but the click is still reported.
            switch (tabLayout.getSelectedTabPosition()) {
                case 0:
                    viewPager.setCurrentItem(1);
                    commentButton.postDelayed(() -> {
                        CommentInputDialogFragment.newInstance(article)
                                .show(getSupportFragmentManager(), "TAG_YOUTUBE_LIVE");
                    }, 200);
                    break;
                case 1:
                    CommentInputDialogFragment.newInstance(article)
                            .show(getSupportFragmentManager(), "TAG_YOUTUBE_LIVE");
                    break;
            }
            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.refer = "live_streaming";
            NewsUtils.reportNewsEvent(builder.build());
        } else if (id == R.id.iv_share) {
            // The share report carries the live id along with fixed source type and action codes.
            AppUtils.showShareDialogCircle(getSupportFragmentManager(), article);
            Report.Builder builder = new Report.Builder();
            builder.itemId = liveId;
            builder.sourceType = "9";
            builder.action = "22";
            builder.refer = "live_streaming";
            NewsUtils.reportNewsEvent(builder.build());
        }
    }

    /**
     * Ignores its argument and pauses the shared audio player, only when one exists and is
     * playing.
     */
    public static void pausePlayer(LorvaZoActivity lorvaZoActivity) {
        AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
