/*
 * Podcast detail page that binds one audio item (publisher, follow state, description, share and
 * like bar, comments and player controls) plus a list of recommended podcasts. The item arrives
 * either parcelled in the intent and is bound at once, or as an id that handleIntent passes to the
 * presenter; the PodcastListView methods implemented here show items, recommendations and load
 * states. showPlayingAudio stores the bound item in currentAudio, which click handlers, follow
 * updates and the comment-post handler read, and it can rerun through onNewIntent or
 * playerListener. RxBus subscriptions made in onCreate are disposed in onDestroy, which also
 * detaches from the shared audio player.
 */
package com.fentedex.news.listening.activity;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.account.AccountChangeListener;
import app.account.AccountHelper;
import app.util.ImageUtil;
import app.util.RxBus;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.report.Report;
import app.identity.NewsUtils;
import listening.audio.AudioPlayer;
import listening.audio.ProgressEvent;
import app.podcast.view.contract.PodcastListView;
import app.audio.service.AudioPlayerConnector;
import listening.audio.ui.PodcastAppBarOffsetListener;
import listening.audio.ui.PodcastCommentRunnable;
import listening.audio.ui.PodcastPlayerListener;
import listening.audio.ui.PodcastRetryListener;
import listening.audio.ui.PodcastTitleLayoutListener;
import app.ads.FollowLabelCache;
import app.message.MatchPostEvent;
import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.offline.select.AppUtils;
import app.ui.emptystate.NoConnectivityCallback;
import app.ui.emptystate.RetryCallback;
import app.ui.emptystate.WithdrawErrorCallback;
import app.ui.views.CommentActions;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.common.mvpbase.BaseActivity;
import com.fentedex.news.adapter.RecommendPodcastAdapter;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.PodcastData;
import com.fentedex.news.listening.model.ListenDetailModel;
import com.fentedex.news.listening.presenter.ListenDetailPresenter;
import com.fentedex.news.listening.widget.PlayerControlView;
import com.fentedex.news.lannetro.fragment.CommentsFragment;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.CommentBottomView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.news.ui.state.core.AdapterHelper;
import app.core.news.ui.state.core.StateLayoutBuilder;
import app.ui.placeholder.LoadingPlaceholder;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlaybackException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.FlowableTransformer;

/**
 * Implements PodcastListView so the presenter can push the loaded item, recommendations and load
 * states back; View.OnClickListener handles the name, logo, share and back views.
 */
public final class PodcastDetailActivity extends BaseActivity<ListenDetailPresenter, ListenDetailModel> implements PodcastListView, View.OnClickListener {

    /**
     * State wrapper around the R.id.loading container, registered in onCreate; every method that
     * uses it throws UninitializedPropertyAccessException if called before then.
     */
    public AdapterHelper<Object> loadService;
    /**
     * Backing list handed to recommendAdapter; showPodcastList refills it in place, so the adapter
     * keeps seeing the same list object.
     */
    public final List<PodcastData> recommendList = new ArrayList();
    /**
     * Holds both RxBus subscriptions made in onCreate; disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Item last bound by showPlayingAudio, null until the first bind; the click handlers, the
     * comment-post handler and updateFollowState all check it.
     */
    public AudioVO currentAudio;
    /**
     * Written by PlaylistClickListener on each playlist click.
     */
    public PlaylistListDialogFragment playlistDialog;

    /**
     * Created on the first bind only; later binds retarget this same fragment at the new item.
     */
    public CommentsFragment commentsFragment;

    public RecommendPodcastAdapter recommendAdapter;
    /**
     * True when the launching intent carried isComment; a matching MatchPostEvent opens the
     * comment flow only when it is set.
     */
    public boolean isComment;

    /**
     * Taken from the intent's sortType extra; -1 when the extra is missing.
     */
    public int sortType = -1;

    /**
     * Static entry point that FollowLabelListener uses to redraw the follow button and the tvFree
     * label.
     */
    public static void refreshFollow(PodcastDetailActivity activity, boolean success) {
        activity.updateFollowState(success);
    }

    /**
     * Every launcher returns silently on a null context or id. REORDER_TO_FRONT brings an existing
     * instance forward, which then receives the intent through onNewIntent instead of onCreate.
     */
    public static void launch(Context context, String id) {
        if (context == null || id == null) {
            return;
        }
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Intent.FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an Activity.
     */
    public static void launchNewTask(Context context, String id) {
        if (context == null || id == null) {
            return;
        }
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Marks the intent with isComment, which handleIntent copies into the field that gates the
     * MatchPostEvent handler.
     */
    public static void launchComment(Context context, String id) {
        if (context == null || id == null) {
            return;
        }
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isComment", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Passes sortType, which handleIntent reads back with -1 as its default.
     */
    public static void launchSorted(Context context, String id, int sortType) {
        if (context == null || id == null) {
            return;
        }
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sortType", sortType);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Same flags as launchNewTask; intent flags are OR-ed together, so their order makes no
     * difference.
     */
    public static void launchTop(Context context, String id) {
        if (context == null || id == null) {
            return;
        }
        Intent intent = new Intent(context, PodcastDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Connects the shared player with a fresh PodcastPlayerListener for this item, the same call
     * showPlayingAudio makes near its end; the idle-play callback uses it.
     */
    public static final void playAudioOnPlayer(PodcastDetailActivity activity, AudioVO audioVO) {
        AudioPlayerConnector.getInstance().connect(new PodcastPlayerListener(activity, audioVO));
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view with the cached instances, which works because findViewCached
        // returns the same object for an id on every call.
        if (v.equals((TextView) findViewCached(R.id.tvName)) || v.equals((CircleImageView) findViewCached(R.id.ivLogo))) {
            if (currentAudio != null) {
                ArticleSource articleSource = currentAudio.publisher;
                if (articleSource != null) {
                    // Nothing happens before an item is bound or when the item has no publisher.
                    PodcastAuthorActivity.start(this, articleSource.authorId);
                }
            }
        } else if (v.equals((ImageView) findViewCached(R.id.ivShare))) {
            if (currentAudio != null) {
                // Action 22 is the same share code the share-like region reports in onShare.
                Report.Builder builder = new Report.Builder();
                builder.itemId = currentAudio.id;
                builder.sourceType = "6";
                builder.action = "22";
                builder.refer = "podcast_detail";
                NewsUtils.reportNewsEvent(builder.build());
                AppUtils.showShareDialogCircle(getSupportFragmentManager(), currentAudio);

            }
        } else if (v.equals((AppCompatImageView) findViewCached(R.id.iv_back))) {
            onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved language is applied before setContentView, so the layout inflates with it.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_podcast_detail);
        AppUtils.setTranslucentStatusBar(this, 30, findViewCached(R.id.statusbar_holder));
        // The adapter wraps recommendList directly, so it must exist before any showPodcastList
        // call.
        recommendAdapter = new RecommendPodcastAdapter(recommendList, this);
        RecyclerView rcv = (RecyclerView) findViewCached(R.id.recommendRecyclerView);

        rcv.setAdapter(recommendAdapter);
        ((AppCompatImageView) findViewCached(R.id.iv_back)).setOnClickListener(this);
        FollowButton followButton = (FollowButton) findViewCached(R.id.followButton);
        String followingText = getString(R.string.btn_subscribed);
        String followText = getString(R.string.btn_subscribe);
        // The button texts are assigned here, before updateFollowState first runs on a bind.
        followButton.followingText = followingText;
        followButton.followText = followText;
        ((LinearLayout) findViewCached(R.id.titleBar)).setOnClickListener(this);

        final AppBarLayout appBarLayout = (AppBarLayout) findViewCached(R.id.appBarLayout);
        if (appBarLayout != null) {
            ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            boolean isAppBarBehavior = false;
            if (params instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
                isAppBarBehavior = layoutParams.getBehavior() instanceof AppBarLayout.Behavior;
            }
        }

        ((AppBarLayout) findViewCached(R.id.appBarLayout)).addOnOffsetChangedListener(new PodcastAppBarOffsetListener(this));
        final LinearLayout titleBar = (LinearLayout) findViewCached(R.id.titleBar);

        // Title-bar layout changes and app-bar offset changes are handled by separate listener
        // objects, each given this activity.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new PodcastTitleLayoutListener(this));
        // The initial back icon is tinted dark; showPlayingAudio re-tints the same drawable pale
        // grey once an item is bound.
        int color = getResources().getColor(R.color.dark);
        ((AppCompatImageView) findViewCached(R.id.iv_back)).setImageDrawable(AppUtils.getTintedDrawable(appBarLayout.getContext(), R.drawable.ic_back_svg_pale_grey_four, color));


        // Four states are registered, and the loading placeholder is the default shown first.
        StateLayoutBuilder.StateViewBuilder emptyState = new StateLayoutBuilder.StateViewBuilder();
        emptyState.states.add(new LoadingPlaceholder());
        emptyState.states.add(new RetryCallback(R.string.no_related_content));
        emptyState.states.add(new WithdrawErrorCallback());
        emptyState.states.add(new NoConnectivityCallback());
        emptyState.defaultState = LoadingPlaceholder.class;

        // Registered before handleIntent, because handleIntent can already switch loadService to
        // the retry state.
        AdapterHelper<Object> service = emptyState.build().register((FrameLayout) findViewCached(R.id.loading), new PodcastRetryListener(this));
        loadService = service;
        handleIntent(getIntent());

        // Announce this instance; other open detail pages close themselves when they see it.
        RxBus rxBus = RxBus.Holder.instance;
        // The event carries this instance's hashCode, which the subscription below compares
        // against.
        rxBus.subject.onNext(new ProgressEvent(hashCode()));
        disposables.add(RxBus.Holder.instance.observe(ProgressEvent.class).subscribe(new io.reactivex.functions.Consumer<ProgressEvent>() {
            @Override
            public void accept(ProgressEvent progressEvent) {
                // Events from this same instance are ignored by the hashCode comparison, and any
                // other value finishes this page. For example, a new page with hash 42 posts 42,
                // and an older page with hash 17 sees 42 and finishes.
                if (PodcastDetailActivity.this.hashCode() != progressEvent.progress) {
                    finish();
                }
            }
        }));

        // Comment-post events pass through NewsUtils::transformObservable; their errors go to
        // ErrorConsumer, which ignores them.
        disposables.add(RxBus.Holder.instance.observe(MatchPostEvent.class)
                .compose((FlowableTransformer) NewsUtils::transformObservable)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object event) {
                                MatchPostEvent r = (MatchPostEvent) event;
                                // A null event fails a Kotlin null check that names r; the throw
                                // null is not reached.
                                if (r == null) {
                                        Intrinsics.checkParameterIsNotNull(null, "r");
                                        throw null;
                                    }
                                String postId = r.postId;
                                PodcastDetailActivity activity = PodcastDetailActivity.this;
                                AudioVO current = activity.currentAudio;
                                // Acts only when the post id equals the bound item's topicId, the
                                // page is still alive and it was opened in comment mode. With no
                                // bound item, the id is compared with null.
                                if (Intrinsics.areEqual(postId, current != null ? current.topicId : null)
                                        && !NewsUtils.isActivityGone(activity) && activity.isComment) {
                                        CommentBottomView view = (CommentBottomView) activity.findViewCached(R.id.commentBottomView);
                                        PodcastCommentRunnable runnable = new PodcastCommentRunnable(activity, r);
                                        // The PodcastCommentRunnable runs 100 ms later on the
                                        // comment bar's message queue.
                                        view.postDelayed(runnable, 100L);
                                    }
                            }
                    }, ErrorConsumer.INSTANCE_ERROR_CONSUMER));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both RxBus subscriptions, so a destroyed page no longer finishes itself or
        // reacts to comment posts.
        RxBus.disposeResource(disposables);
        PlayerControlView playerControlView = (PlayerControlView) findViewCached(R.id.playerControl);
        if (playerControlView != null) {
            playerControlView.setPlayer(null);
        }

        AudioPlayerConnector instance = AudioPlayerConnector.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AudioPlayerManager.getInstance()");
        AudioPlayer audioPlayer = instance.audioPlayer;
        if (audioPlayer != null) {
            Intrinsics.checkExpressionValueIsNotNull(audioPlayer, "it");
            // Removes this page's playerListener from the shared player when a player exists.
            audioPlayer.getPlayer().removeListener(this.playerListener);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ((AppBarLayout) findViewCached(R.id.appBarLayout)).setExpanded(true, false);

        // Replaces the stored intent so later getIntent calls see the new one, then rebinds from
        // it; the app bar was expanded just before, without animation.
        setIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    /**
     * There are two paths. With a parcelled audio_vo, the item is bound at once and only
     * recommendations are requested, and isComment and sortType keep their earlier values.
     * Otherwise the flags are read and the id goes to the presenter.
     */
    public final void handleIntent(Intent intent) {
        AudioVO podcastDetailData = (AudioVO) intent.getParcelableExtra("audio_vo");
        if (podcastDetailData != null) {
            showPlayingAudio(podcastDetailData);
            String id = podcastDetailData.id;
            Intrinsics.checkExpressionValueIsNotNull(id, "podcastDetailData.id");
            this.mPresenter.recommendPodcast(id);
            return;
        }
        isComment = intent.getBooleanExtra("isComment", false);
        sortType = intent.getIntExtra("sortType", -1);
        String id = intent.getStringExtra("id");
        // With no id, the retry state is shown and nothing is requested; an intent with neither
        // audio_vo nor id ends here.
        if (id == null) {
            AdapterHelper<Object> loadService = this.loadService;
            if (loadService != null) {
                loadService.loadLayout.showCallback(RetryCallback.class);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("loadService");
                throw null;
            }
        }
        // The item and its recommendations are requested as two separate presenter calls for the
        // same id.
        this.mPresenter.initData(id);
        this.mPresenter.recommendPodcast(id);
    }

    /**
     * Sets the button, then shows tvFree only when the author is not followed and the publisher's
     * chargeType is 1. For example, chargeType 1 and not followed gives VISIBLE; a followed
     * author, no item, no publisher or any other chargeType gives GONE.
     */
    public final void updateFollowState(boolean isFollowOfAuthor) {
        FollowButton followButton = (FollowButton) findViewCached(R.id.followButton);
        Intrinsics.checkExpressionValueIsNotNull(followButton, "followButton");
        followButton.setFollowed(isFollowOfAuthor);
        TextView textView = (TextView) findViewCached(R.id.tvFree);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvFree");
        int visibility = View.GONE;
        if (isFollowOfAuthor || this.currentAudio == null || currentAudio.publisher == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        if (currentAudio != null) {
            ArticleSource articleSource = currentAudio.publisher;
            if (articleSource != null && articleSource.chargeType == 1) {
                visibility = View.VISIBLE;
            }
        }

        textView.setVisibility(visibility);
    }

    @Override
    public void showPodcastList(List<? extends PodcastData> data) {
        // A null list fails a Kotlin null check; the throw null is not reached.
        if (data == null) {
            Intrinsics.checkParameterIsNotNull(null, "data");
            throw null;
        }
        // A non-empty list shows the recommend header; an empty list leaves its visibility as it
        // was.
        if (!data.isEmpty()) {
            TextView recommendTv = (TextView) findViewCached(R.id.recommend);
            Intrinsics.checkExpressionValueIsNotNull(recommendTv, "recommend");
            recommendTv.setVisibility(View.VISIBLE);
        }

        // The list is cleared and refilled in place, then the whole adapter is refreshed.
        this.recommendList.clear();
        this.recommendList.addAll(data);
        RecyclerView.Adapter<?> adapter = this.recommendAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("recommendPodcastAdapter");
            throw null;
        }
    }

    @Override
    public void showPlayingAudio(final AudioVO audioVO) {
        // This method binds one item to the whole page and can run many times, so each step
        // overwrites what the previous bind set. A null item fails a Kotlin null check.
        if (audioVO == null) {
            Intrinsics.checkParameterIsNotNull(null, "audioVO");
            throw null;
        }
        // Stored first, because the click handlers and updateFollowState read currentAudio.
        this.currentAudio = audioVO;
        Report.Builder builder = new Report.Builder();
        builder.itemId = audioVO.id;
        builder.sourceType = "6";
        builder.action = "03";
        // Reports action 03 on every bind, rebinds included.
        builder.refer = "podcast_detail";
        NewsUtils.reportNewsEvent(builder.build());

        // The back icon is re-tinted pale grey now that content is shown.
        int color = getResources().getColor(R.color.pale_grey_four);
        ((AppCompatImageView) findViewCached(R.id.iv_back)).setImageDrawable(AppUtils.getTintedDrawable(((AppBarLayout) findViewCached(R.id.appBarLayout)).getContext(), R.drawable.ic_back_svg_pale_grey_four, color));

        AdapterHelper<Object> adapterHelper = this.loadService;
        if (adapterHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadService");
            throw null;
        }
        // Switches the state layout from its placeholder states to the loaded content.
        adapterHelper.showSuccess();

        ArticleSource articleSource = audioVO.publisher;
        // With no publisher, the author views and follow button are left as the previous bind set
        // them.
        boolean isFollowed = true;
        if (articleSource != null) {
            ImageUtil.loadImage(this, articleSource.authorLogo, (CircleImageView) findViewCached(R.id.ivLogo), R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            TextView textView = (TextView) findViewCached(R.id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tvName");
            textView.setText(articleSource.name);

            ((TextView) findViewCached(R.id.tvName)).setOnClickListener(this);
            ((CircleImageView) findViewCached(R.id.ivLogo)).setOnClickListener(this);

            Iterable iterable = FollowLabelCache.getFollowCache();
            Intrinsics.checkExpressionValueIsNotNull(iterable, "followCache");

            isFollowed = false;
            // A linear scan of the cached follow labels for the publisher's authorId. It does not
            // stop at a match, so duplicates do no harm, and an empty cache means not followed.
            for (FollowLabelData followLabelData : (Iterable<FollowLabelData>) iterable) {
                if (Intrinsics.areEqual(followLabelData.id, articleSource.authorId)) {
                    isFollowed = true;
                }
            }
            // The result is written back into the publisher, so the item itself carries the follow
            // state.
            audioVO.publisher.isFollow = isFollowed;

            updateFollowState(isFollowed);
            // Label for FollowManager, built from the publisher with followType Audio and handed
            // over through FollowLabelListener.
            FollowLabelData followLabelData = new FollowLabelData();
            followLabelData.name = audioVO.publisher.name;
            followLabelData.logo = audioVO.publisher.logo;
            followLabelData.id = audioVO.publisher.authorId;
            followLabelData.followType = "Audio";

            ((FollowButton) findViewCached(R.id.followButton)).setFollowListener(new FollowLabelListener(followLabelData, this, audioVO));
        }

        TextView audioNameTv = (TextView) findViewCached(R.id.audioName);
        Intrinsics.checkExpressionValueIsNotNull(audioNameTv, "audioName");
        audioNameTv.setText(audioVO.title);
        // Only the first cover URL is used; a null or empty list leaves the image as it was.
        if (audioVO.coverUrls != null && !audioVO.coverUrls.isEmpty()) {
            ImageUtil.loadImage(this, audioVO.coverUrls.get(0), (CircleImageView) findViewCached(R.id.imageView), R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }

        TextView listenNumTv = (TextView) findViewCached(R.id.listenNum);
        Intrinsics.checkExpressionValueIsNotNull(listenNumTv, "listenNum");
        // viewNum is formatted in thousands by TextFormatter.
        listenNumTv.setText(TextFormatter.formatThousandsInt(audioVO.viewNum));
        if (audioVO.postTime != null) {
            TextView tvPostTime = (TextView) findViewCached(R.id.tvPostTime);
            Intrinsics.checkExpressionValueIsNotNull(tvPostTime, "tvPostTime");

            String postTime = audioVO.postTime;
            Intrinsics.checkExpressionValueIsNotNull(postTime, "audioVO.postTime");
            // postTime is parsed with Long.parseLong, so a non-numeric string throws
            // NumberFormatException; when postTime is null, the previous text stays.
            tvPostTime.setText(TimeUtils.formatPublishDate(Long.parseLong(postTime)));
        }

        TextView tvContent = (TextView) findViewCached(R.id.tvContent);
        Intrinsics.checkExpressionValueIsNotNull(tvContent, "tvContent");
        // Max lines are reset to unlimited before the new text is set, since an earlier bind may
        // have left them at 3.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        TextView tvContent2 = (TextView) findViewCached(R.id.tvContent);
        Intrinsics.checkExpressionValueIsNotNull(tvContent2, "tvContent");
        String description = audioVO.description;
        // A null description is shown as empty HTML.
        tvContent2.setText(Html.fromHtml(description != null ? description : ""));

        TextView tvContent3 = (TextView) findViewCached(R.id.tvContent);
        Intrinsics.checkExpressionValueIsNotNull(tvContent3, "tvContent");

        // Over 3 lines, the text is clamped to 3 and fullText is shown; a click on fullText hides
        // it and lifts the limit. For example, a 5-line description shows 3 lines until tapped.
        if (tvContent3.getLineCount() > 3) {
            TextView tvContent4 = (TextView) findViewCached(R.id.tvContent);
            Intrinsics.checkExpressionValueIsNotNull(tvContent4, "tvContent");
            tvContent4.setMaxLines(3);
            LinearLayout fullText = (LinearLayout) findViewCached(R.id.fullText);
            Intrinsics.checkExpressionValueIsNotNull(fullText, "fullText");
            fullText.setVisibility(View.VISIBLE);
            LinearLayout fullText2 = (LinearLayout) findViewCached(R.id.fullText);
            fullText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    LinearLayout findViewCached = (LinearLayout) PodcastDetailActivity.this.findViewCached(R.id.fullText);
                    Intrinsics.checkExpressionValueIsNotNull(findViewCached, "fullText");
                    findViewCached.setVisibility(View.GONE);
                    TextView findViewCached2 = (TextView) PodcastDetailActivity.this.findViewCached(R.id.tvContent);
                    Intrinsics.checkExpressionValueIsNotNull(findViewCached2, "tvContent");
                    findViewCached2.setMaxLines(Integer.MAX_VALUE);
                }
            });


        } else {

            LinearLayout fullText = (LinearLayout) findViewCached(R.id.fullText);
            Intrinsics.checkExpressionValueIsNotNull(fullText, "fullText");
            fullText.setVisibility(View.GONE);
            LinearLayout fullText2 = (LinearLayout) findViewCached(R.id.fullText);
            // The no-op listener replaces any expand listener left by an earlier bind, which would
            // otherwise stay attached to the hidden view.
            fullText2.setOnClickListener(EmptyClickListener.INSTANCE_EMPTY_CLICK);
        }

        // The share-like region gets this activity and the item; its callbacks only report like
        // and share events.
        NewsDetailShareLikeRegionView shareLikeRegionView = (NewsDetailShareLikeRegionView) findViewCached(R.id.shareLikeRegion);
        if (shareLikeRegionView != null) {
            shareLikeRegionView.setActivity(this);
            shareLikeRegionView.setData(audioVO);
            shareLikeRegionView.setActionListener(new NewsDetailShareLikeRegionView.ActionListener() {
                @Override
                public void onLike() {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = audioVO.id;
                    builder.sourceType = "6";
                    builder.action = "action_like";
                    builder.refer = "podcast_detail";
                    NewsUtils.reportNewsEvent(builder.build());
                }

                @Override
                public void onShare() {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = audioVO.id;
                    builder.sourceType = "6";
                    builder.action = "22";
                    builder.refer = "podcast_detail";
                    NewsUtils.reportNewsEvent(builder.build());
                }
            });
        }

        CommentBottomView commentBottomView = (CommentBottomView) findViewCached(R.id.commentBottomView);
        if (commentBottomView != null) {
            commentBottomView.setActivity(this);
            // The comment bar is bound to the item; onCommentClick collapses the app bar and
            // reports action_comment before returning false.
            commentBottomView.bind(audioVO, "podcast_detail", new CommentBottomView.CommentActionListener() {
                @Override
                public boolean onCommentClick() {
                    AppBarLayout appBarLayout = (AppBarLayout) findViewCached(R.id.appBarLayout);
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(false);
                    }
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = audioVO.id;
                    builder.sourceType = "6";
                    builder.action = "action_comment";
                    builder.refer = "podcast_detail";
                    NewsUtils.reportNewsEvent(builder.build());
                    return false;
                }

                @Override
                public final boolean interceptWriteClick() {
                    return CommentActions.isBlocked(this);
                }
            });
        }
        final PlayerControlView playerControl = (PlayerControlView) findViewCached(R.id.playerControl);
        ArticleSource articleSource1 = audioVO.publisher;
        // The publisher's authorId serves as the playlist id; when it is null, the playlist
        // button's listener is not replaced.
        final String listId = articleSource1 != null ? articleSource1.authorId : null;
        if (listId != null) {
            playerControl.getPlayListView().setOnClickListener(new PlaylistClickListener(playerControl, listId, this, audioVO));
        }
        // The download click reports actionParam login when an account is already found, otherwise
        // null, and then requires login.
        playerControl.getDownLoadView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = audioVO.id;
                    builder.sourceType = "6";
                    builder.action = "button_click";
                    builder.refer = "podcast_detail_download";
                    AccountHelper accountHelper = AccountHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(accountHelper, "AccountHelper.getInstance()");
                    builder.actionParam = accountHelper.findAccount() != null ? "login" : null;
                    NewsUtils.reportNewsEvent(builder.build());
                    final AccountHelper accountHelper2 = AccountHelper.getInstance();
                    accountHelper2.requireLogin(PodcastDetailActivity.this, new AccountChangeListener() {
                        @Override
                        public void onLoginChanged(Account account, boolean changed) {
                            // Acts only for a non-null account and a page that is still alive.
                            if (account != null) {
                                if (NewsUtils.isActivityGone(PodcastDetailActivity.this)) {
                                    return;
                                }
                                try {
                                    String audioUrl = audioVO.audioUrl;
                                    Intrinsics.checkExpressionValueIsNotNull(audioUrl, "audioVO.audioUrl");
                                    if (!TextUtils.isEmpty(audioUrl)) {
                                        // The .opus part is swapped for .mp3, case-sensitively,
                                        // before the URL goes into an ACTION_VIEW intent; for
                                        // example, a/ep.opus becomes a/ep.mp3. An empty URL opens
                                        // nothing.
                                        String mp3Url = kotlin.text.StringsKt.replace(audioUrl, ".opus", ".mp3", false);
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse(mp3Url), "text/html");
                                        startActivity(intent);
                                    }
                                } catch (Exception exception) {
                                    // Any exception, such as no app to handle the intent, is
                                    // printed and dropped.
                                    exception.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        // The size label comes from audioSize via AppHelper.formatMegabytes, and the duration
        // label shows the duration string as given.
        String fileSize = app.chat.helper.AppHelper.formatMegabytes(audioVO.audioSize);
        TextView fileSizeText = playerControl.getFileSizeTextView();
        Intrinsics.checkExpressionValueIsNotNull(fileSizeText, "fileSizeTextView");
        fileSizeText.setText(fileSize);
        TextView durationText = playerControl.getDurationTextView();
        Intrinsics.checkExpressionValueIsNotNull(durationText, "durationTextView");
        durationText.setText(audioVO.duration);
        // A Kotlin zero-argument function object; invoking it connects the shared player for this
        // item and returns Unit.
        final class PlayWhenIdleAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                playAudioOnPlayer(PodcastDetailActivity.this, audioVO);
                return kotlin.Unit.INSTANCE;
            }

            PlayWhenIdleAction() {
                super(0);
            }
        }
        // Registered as the player control's idle-play callback.
        playerControl.setOnPlayWhenIDLEListener(new PlayWhenIdleAction());
        ImageView shareIv = (ImageView) findViewCached(R.id.ivShare);
        Intrinsics.checkExpressionValueIsNotNull(shareIv, "ivShare");
        shareIv.setVisibility(View.VISIBLE);
        ((ImageView) findViewCached(R.id.ivShare)).setOnClickListener(this);
        // Each bind connects the shared player with a listener for the newly bound item.
        AudioPlayerConnector.getInstance().connect(new PodcastPlayerListener(this, audioVO));

        // On the first bind, the comments fragment is created and placed into frameLayout at once
        // with commitNowAllowingStateLoss, which also runs after state has been saved.
        if (commentsFragment == null) {
            commentsFragment = CommentsFragment.newInstance(audioVO, "detail");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            FragmentTransaction add = beginTransaction.replace(R.id.frameLayout, commentsFragment);
            add.commitNowAllowingStateLoss();
        } else {
            CommentsFragment commentsFragment = this.commentsFragment;
            // Later binds retarget the existing fragment only while it is attached and has an
            // adapter: its comments are cleared, the item and topic id replaced, the list
            // refreshed and reloaded. A detached fragment is not updated.
            if (commentsFragment.getContext() != null && commentsFragment.adapter != null) {
                commentsFragment.mergedComments.clear();
                commentsFragment.circle = audioVO;
                commentsFragment.adapter.contentId = audioVO.getTopicId();
                commentsFragment.adapter.notifyDataSetChanged();
                commentsFragment.postId = audioVO.getTopicId();
                commentsFragment.loadComments(false);
            }
        }
    }

    @Override
    public void showLoading() {
        AdapterHelper<Object> adapterHelper = this.loadService;
        if (adapterHelper != null) {
            // The presenter's loading signal shows the WithdrawErrorCallback state.
            adapterHelper.loadLayout.showCallback(WithdrawErrorCallback.class);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadService");
            throw null;
        }
    }

    @Override
    public void showEmptyState() {
        AdapterHelper<Object> adapterHelper = this.loadService;
        if (adapterHelper != null) {
            // The presenter's empty signal shows the NoConnectivityCallback state.
            adapterHelper.loadLayout.showCallback(NoConnectivityCallback.class);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadService");
            throw null;
        }
    }

    @Override
    public void hideLoading() {
        AdapterHelper<Object> adapterHelper = this.loadService;
        if (adapterHelper != null) {
            // The presenter's hide-loading signal shows the RetryCallback state; showPlayingAudio
            // is what switches to the content.
            adapterHelper.loadLayout.showCallback(RetryCallback.class);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadService");
            throw null;
        }
    }

    /**
     * Only the position-discontinuity callback does any work; all the others are empty.
     */
    public final Player.EventListener playerListener = new Player.EventListener() {
        public void onLoadingChanged(boolean isLoading) {

        }

        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onIsPlayingChanged(boolean isPlaying) {
        }

        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        public void onPositionDiscontinuity(int reason) {
            // On an automatic transition or a seek adjustment, the page re-binds to whatever
            // article the shared player currently holds. This keeps the page following the player
            // to another item.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {

                // Nothing changes when there is no shared player or it holds no current article.
                AudioPlayerConnector instance = AudioPlayerConnector.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(instance, "AudioPlayerManager.getInstance()");
                AudioPlayer audioPlayer = instance.audioPlayer;
                if (audioPlayer != null) {
                    Intrinsics.checkExpressionValueIsNotNull(audioPlayer, "it");
                    ListArticle listArticle = audioPlayer.getCurrentArticle();
                    if (listArticle != null) {
                        AudioVO audioVO = listArticle.audioVO;
                        showPlayingAudio(audioVO);
                    }
                }
            }
        }

        public void onPlayerError(ExoPlaybackException error) {
        }

        public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        }

        public void onSeekProcessed() {
        }

        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray selections) {
        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        public void onTimelineChanged(Timeline timeline, int reason) {
        }
    };


    /**
     * A lazily created map from view id to the view found for it. It lives as long as the
     * activity, matching the single setContentView in onCreate.
     */
    public HashMap viewCache;

    public View findViewCached(int id) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }

        // A view that is not found is stored as null, and get cannot tell that from a missing key,
        // so such ids are looked up again on every call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }


    public static final class PodcastIntentLauncher {
        /**
         * Launches with an already loaded item: the AudioVO travels as a parcelable extra, which
         * handleIntent binds without asking the presenter to load it.
         */
        public static void launchWithAudio(Context context, AudioVO audioVO) {
            if (context == null || audioVO == null) {
                return;
            }
            Intent intent = new Intent(context, PodcastDetailActivity.class);
            intent.putExtra("audio_vo", audioVO);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }
}
