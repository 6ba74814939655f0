/*
 * One full-screen page of the video list, bound to a ListVideo. bind resets per-item state and
 * loads the cover with a blurred thumbnail. It points the holder's single reused player at the
 * video through a progressive media source prepared paused, wires tap gestures and asks the server
 * for the post's like info. Player events come back through LannetroPlayerListener and taps
 * through LikeGestureListener, and both write into this holder's public fields. Clicks route
 * through onClick to dialogs, and bindPayload refreshes only the counters.
 */
package app.lannetro.detail.ui;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.lannetro.activity.LannetroDetailsActivity;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.lannetro.widget.LannetroLoadingView;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.news.player.lannetro.PlayerView;
import com.transsnet.news.more.ngblog.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import app.offline.select.AppUtils;
import app.util2.TextFormatter;
import app.util2.TimeUtils;
import app.context.AppContext;
import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.media.PlayerCacheFactory;
import app.player.LoadErrorPolicy;
import app.player.MediaEventListener;
import app.player.PlayTimeTracker;
import app.player.VideoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.like.OnLikeListener;

/**
 * Full-screen lannetro video item: playback, like, comment and share.
 */
public class LannetroVideoHolder extends VideoViewHolderBase implements View.OnClickListener {

    /**
     * Set on state 3 and cleared on state 1 by LannetroPlayerListener. While it is false, buffering
     * is not added to replayCount.
     */
    public PlayerView playerView;
    public ImageView coverView;
    public LikeButton likeButton;
    public TextView commentText;
    public TextView shareText;
    public TextView likeText;
    public ImageView shareIcon;
    public TextView titleText;
    public ImageView avatarView;
    public TextView nameText;
    public ImageView pauseIcon;

    /**
     * Created on the first bind and reused for every later video shown in this holder.
     */
    public VideoPlayer player;
    public LannetroLoadingView loadingView;
    /**
     * duration and playPosition are read only by reportPlayProgress, which skips reporting unless
     * both are above zero.
     */
    public long duration;
    public long playPosition;
    public ListVideo video;
    public boolean playbackReady;
    /**
     * Rebuffers counted after the ready state; bind resets it to 0 for each video.
     */
    public int replayCount;
    // start reference for the first-frame cost, 0 when not set
    public long startTime = 0L;
    public boolean isPending;
    public ValueAnimator shareAnimator;

    /**
     * Holds the last error dialog. LannetroPlayerListener dismisses it before adding a new one, so
     * repeated errors do not stack dialogs.
     */
    public CommonDialogFragment dialogFragment;

    public LannetroVideoHolder(LannetroDetailsActivity activity, @NonNull View itemView) {
        super(activity, itemView);
        playerView = itemView.findViewById(R.id.player_view);
        loadingView = itemView.findViewById(R.id.buffering);
        coverView = itemView.findViewById(R.id.iv);
        likeButton = itemView.findViewById(R.id.iv_like);
        ImageView commentIcon = itemView.findViewById(R.id.iv_comment);
        commentText = itemView.findViewById(R.id.tv_comment);
        likeText = itemView.findViewById(R.id.tv_like);
        shareIcon = itemView.findViewById(R.id.iv_share);
        shareText = itemView.findViewById(R.id.tv_share);
        titleText = itemView.findViewById(R.id.tv_title);
        avatarView = itemView.findViewById(R.id.iv_header);
        nameText = itemView.findViewById(R.id.tv_name);
        pauseIcon = itemView.findViewById(R.id.iv_pause);
        View btnComment = itemView.findViewById(R.id.lannetro_comment);
        playerView.setResizeMode(5);
        // The comment bar, icons, counters, title, avatar and name all share this onClick, but
        // only some of their ids have a case there.
        btnComment.setOnClickListener(this);
        likeText.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        commentText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameText.setOnClickListener(this);
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_icon_vote_filled));
        likeButton.setEnabled(true);
        // liked sends a like and unLiked sends an unlike. Each passes the new state to the server.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                sendLike(LannetroVideoHolder.this, true);
            }
            @Override
            public void unLiked(LikeButton likeButton) {
                sendLike(LannetroVideoHolder.this, false);
            }
        });
        // Each item fills the list viewport.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(List<ListVideo> videos, int position) {
        // The cover stays visible until the first frame renders, when
        // LannetroPlayerListener.onRenderedFirstFrame hides it.
        coverView.setVisibility(View.VISIBLE);
        // Without this, a recycled holder would show the previous video's like state.
        likeButton.setLiked(false);
        video = videos.get(position);
        itemView.setTag(video.id);
        // Reset so LannetroPlayerListener treats the new video's first buffering as initial
        // loading.
        replayCount = 0;
        playbackReady = false;
        // Glide scale
        int suitSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 2 : 4;
        // The first blurred image is the thumbnail request shown while the full cover loads.
        String fuzz = video.fuzzyImgUrls == null || video.fuzzyImgUrls.size() == 0 ? "" : video.fuzzyImgUrls.get(0);

        // coverUrls must hold at least one entry, or get(0) throws.
        Glide.with(coverView.getContext())
                .load(video.coverUrls.get(0))
                .thumbnail(Glide.with(coverView.getContext()).load(fuzz))
                .listener((com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>) new GlideImageListener(this))
                .placeholder(R.drawable.lannetro_details_default)
                .error(R.drawable.lannetro_details_default)
                .override(coverView.getWidth() / suitSize, coverView.getHeight() / suitSize).into(coverView);
        titleText.setText(video.title);
        // Without a publisher, the avatar and name keep whatever they showed before.
        if (video.publisher != null) {
            ImageUtil.loadImage(avatarView.getContext(), video.publisher.logo, avatarView
                    , R.drawable.lannetro_header_default, R.drawable.lannetro_header_default);
            nameText.setText(video.publisher.name);
        }
        likeText.setText(TextFormatter.formatThousandsInt(video.likeNum));
        commentText.setText(TextFormatter.formatThousandsInt(video.commentNum));
        shareText.setText(TextFormatter.formatThousandsInt(video.shareNum));
        // Cleared per video; LannetroPlayerListener reports a zero first-frame cost while it stays
        // below 1.
        startTime = 0L;
        // initial play
        if (player == null) {
            player = new VideoPlayer(activity, new LannetroPlayerListener(this));
            playerView.setPlayer(player.player);
        }
        // play data source
        player.contentId = video.videoUrl;
        PlayerCacheFactory dataSourceFactory = new PlayerCacheFactory(player.activity);
        LoadErrorPolicy loadErrorPolicy = new LoadErrorPolicy(player);
        NewsUtils.checkState(true);
        Uri uri = Uri.parse(player.contentId);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        (player.trackSelection = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy).setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES).createMediaSource(MediaItem.fromUri(uri)))
                .addEventListener(new Handler(), new MediaEventListener(player));
        SimpleExoPlayer exoPlayer = player.player;
        if (exoPlayer != null) {
            // Prepared with playWhenReady false and with position and state reset, so the page
            // loads the new video paused at its start and something else must set it playing.
            exoPlayer.setPlayWhenReady(false);
            player.player.prepare(player.trackSelection, true, true);
        }
        // The tracker is created once and survives across binds, like the player.
        if (player.progressTracker == null) {
            player.progressTracker = new PlayTimeTracker();
        }
        // interaction
        GestureDetector gestureDetector = new GestureDetector(playerView.getContext(), new LikeGestureListener(this));
        playerView.setOnTouchListener((v, event) -> forwardTouch(gestureDetector, v, event));
        likeButton.setTag(video.topicId);
        // Fetches post info for the topic with type "3"; PostLikeObserver receives the result
        // along with the same topicId that tags the like button.
        ApiClient.createApi(ApiService.class).postInfo(video.topicId, null, null, "3")
                .compose(NewsUtils::applyIoMainSchedulers)
                .subscribe(new PostLikeObserver(this, video.topicId));
        // report the view once per video
        if (!this.video.isPlayed) {
            this.video.isPlayed = true;
            Intent intent = new Intent();
            intent.setAction("ACTION_LANNETRO_STATUS_VIEW");
            intent.putExtra("key_article_id", this.video.id);
            LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(intent);
        }
    }

    public final void updateLoading() {
        if (loadingView != null) {
            // A null player counts as not loading.
            boolean isLoading = player != null && player.getPlaybackState() == Player.STATE_BUFFERING;
            loadingView.setLoading(isLoading);
        }
    }

    public void pausePlayback() {
        // The pause icon's visibility doubles as the paused flag that LikeGestureListener's single
        // tap reads: visible means paused.
        pauseIcon.setVisibility(View.VISIBLE);
        player.pause();
    }

    public void resumePlayback() {
        pauseIcon.setVisibility(View.GONE);
        player.resume();
    }

    /**
     * Feeds every touch to the gesture detector but returns false, so the PlayerView still handles
     * the event itself.
     */
    private static boolean forwardTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header:
            case R.id.tv_name:
                // Repeated quick taps are dropped, so only one dialog opens.
                if (TimeUtils.isRapidClick()) {
                    return;
                }
                // Remembered so that dismissing the dialog resumes only a video that was playing
                // when it opened.
                boolean isPlaying = player.isPlaying();
                if (isPlaying) {
                    player.pause();
                }
                String open = activity.getResources().getString(R.string.open);
                CommonDialogFragment.OnOkClickListener onOkClickListener = new CommonDialogFragment.OnOkClickListener() {
                    @Override
                    public void onOkAction(View view) {
                        openLannetroApp(LannetroVideoHolder.this);
                    }
                };
                String cancel = activity.getResources().getString(R.string.cancel);
                CommonDialogFragment.OnCancelClickListener onCancelClickListener = new CommonDialogFragment.OnCancelClickListener() {
                    @Override
                    public void onCancelAction(View view, Object data) {
                    }
                };
                String lannetroTip = activity.getResources().getString(R.string.open_lannetro_tip);
                CommonDialogFragment.OnDismissClickListener onDismissClickListener = new CommonDialogFragment.OnDismissClickListener() {
                    @Override
                    public void onDismiss(View view, Object data) {
                        if (isPlaying) {
                            player.resume();
                        }
                    }
                };

                // Built the same way as the error dialog in LannetroPlayerListener and added under
                // the same tag.
                FragmentManager mgr = activity.getSupportFragmentManager();
                CommonDialogFragment fragment = new CommonDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("STRING_TITLE", null);
                bundle.putString("STRING_MSG", lannetroTip);
                bundle.putString("STRING_OK", open);
                bundle.putParcelable("ONOKCLICKLISTENER", onOkClickListener);
                bundle.putString("STRING_CANCEL", cancel);
                bundle.putParcelable("ONCANCELCLICKLISTENER", onCancelClickListener);
                bundle.putBoolean("canceledOnTouchOutside", false);
                bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
                bundle.putParcelable("ONDISMISSLISTENER", onDismissClickListener);
                fragment.setArguments(bundle);
                mgr.beginTransaction()
                        .add(fragment, "change_language")
                        .commitAllowingStateLoss();
                break;
            case R.id.iv_comment:
            case R.id.lannetro_comment:
                // Tells the comment dialog whether it was opened from the comment bar rather than
                // from the icon.
                boolean fromCommentBar = v.getId() == R.id.lannetro_comment;
                CommnetListDialogFragment commentPopup = CommnetListDialogFragment.newInstance(this.video, fromCommentBar, "TAG_LANNETRO");
                commentPopup.show(activity.getSupportFragmentManager(), "vskitcommentdialog");
                break;
            case R.id.iv_share:
                // The share is reported before the dialog opens; the isShare check ends the method
                // the same way the break does.
                NewsUtils.reportEvent(video.id, "1", "share", null);
                AppUtils.showShareDialogCircle(activity.getSupportFragmentManager(), video);
                if (video.isShare) {
                    return;
                }
                break;
            // Other registered views, such as the counters, the title and the like text, reach
            // here and do nothing.
            default:
                return;
        }
    }

    /**
     * partial notify
     */
    @Override
    public void bindPayload(List<ListVideo> info, int pos, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it must be a String; the counts come from the video
        // stored by bind, not from info or pos.
        if (payloads.size() > 0) {
            String payload = (String) payloads.get(0);
            if ("comment".equals(payload)) {
                commentText.setText(TextFormatter.formatThousandsInt(video.commentNum));
            }
            if ("share".equals(payload)) {
                shareText.setText(TextFormatter.formatThousandsInt(video.shareNum));
            }
        }
    }

    public final void reportPlayProgress() {
        if (playPosition <= 0 || duration <= 0) {
            return;
        }
        // Reports the watched fraction with two decimals and US symbols, so the separator is
        // always a point: 15000 of 60000 ms gives "0.25".
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String progressValue = format.format(1f * playPosition / duration);

        NewsUtils.reportEvent(null, video.id, "1", "video_play", "lannetro_detail_progress",
                playPosition, progressValue);

    }

    /**
     * Looks for launcher activities in the target package and starts the first one explicitly; if
     * none is found it opens the store details page for that package instead.
     */
    public static void openLannetroApp(LannetroVideoHolder holder) {
        PackageManager packageManager = holder.activity.getPackageManager();
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        String targetPackage = "com.yomobigroup.chat";
        launchIntent.setPackage(targetPackage);

        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launchIntent, 0);
        if (resolveInfos.size() > 0) {
            ActivityInfo activityInfo = resolveInfos.get(0).activityInfo;
            String pkg = activityInfo.packageName;
            String cls = activityInfo.name;
            launchIntent.setComponent(new ComponentName(pkg, cls));
            holder.activity.startActivity(launchIntent);
            // Reported only after startActivity returns.
            NewsUtils.reportEvent(null, "1", "button_click", "lannetro_open_lannetroAPP");
        } else {
            try {
                Context context = holder.activity;
                // Reported before the launch, so it is sent even when nothing handles the market
                // link; that case is caught and only logged.
                NewsUtils.reportEvent(null, "1", "button_click", "lannetro_app_market");
                Uri uri = Uri.parse("market://details?id=" + targetPackage);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A true likeState sends "1" and false sends "0". The response is handled asynchronously by
     * VideoLikeCallback.
     */
    public static void sendLike(final LannetroVideoHolder holder, final boolean likeState) {
        ApiService service = ApiClient.createApi(ApiService.class);
        // The request is keyed by topicId, not by the video id.
        service.circleLike(holder.video.topicId, null, likeState ? "1" : "0").enqueue(new
                VideoLikeCallback(holder, likeState));
    }

}
