/*
 * Floating, draggable circular mini-player that shows the current item's cover, rotates it while
 * playing and draws playback progress around it. Tapping it opens the detail screen for the
 * current item. Static fields keep the play state, progress, vertical offset and side across
 * instances. While attached, the view listens on RxBus: a ClearEvent snaps it to a side and an
 * IndexEvent updates the play state. setPlayer registers a PlayerListener and a completion
 * callback. The listener drives the rotation, reloads the cover and runs progressUpdater, which
 * reposts itself. The completion callback hides the view and resets the static state. Dragging is
 * handled by onInterceptTouchEvent and onTouchEvent; on release the vertical offset is clamped and
 * a ClearEvent is posted.
 */
package com.fentedex.news.listening.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.service.AudioPlayerConnector;
import app.audio.service.PlaylistCache;
import app.country.CountryManager;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.report.Report.Builder;
import app.util.ImageUtil;
import app.util.RxBus;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.CircleImageView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import listening.audio.AudioPlayer;
import listening.audio.ClearEvent;
import listening.audio.IndexEvent;
import listening.audio.PlaybackCompletionListener;
import listening.audio.ProgressListener;


import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AudioPlayerView extends ConstraintLayout {

  public CircleProgressView progressView;
  public AudioPlayer player;
  public ProgressListener progressCallback;
  public CircleImageView coverImage;
  public ValueAnimator rotateAnimator;
  /**
   * Static, so it is shared by every instance. It is written by IndexEvent, setPlayState, player
   * errors and the reset callback, and read by show().
   */
  public static int playState = 2;
  /**
   * While set, an IndexEvent carrying 2 is stored as 3 instead and the flag is cleared.
   */
  public volatile boolean autoPlayPending;
  /**
   * Last value given to setProgress; values coming from progressCallback are percentages from 0 to
   * 100.
   */
  public static volatile int savedProgress;
  public static float savedTranslationY;
  /**
   * True means the view is constrained to the parent's start edge, false means the end edge.
   */
  public static boolean alignStart = true;
  public static boolean noWifiTipShown = false;
  /**
   * downX and downY mark the touch-down point for the drag threshold; lastX and lastY are the
   * reference point for drag deltas.
   */
  public float downX, downY;
  public float lastX, lastY;
  public PopupWindow tipWindow;
  public CompositeDisposable disposables = new CompositeDisposable();
  public Player.EventListener listener;
  public PlaybackCompletionListener resetCallback;

  public AudioPlayerView(Context context) {
    this(context, null);
  }

  public AudioPlayerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The ClearEvent posted by onTouchEvent on release arrives here, so letting go of a drag snaps
    // the view to its side.
    Disposable do_clear_event = RxBus.Holder.INSTANCE
        .observe(ClearEvent.class)
        .compose(NewsUtils::applySchedulers)
        .subscribe(event -> {
          updateLayoutSide();
        });

    Disposable do_index_event = RxBus.Holder.INSTANCE
        .observe(IndexEvent.class)
        .compose(NewsUtils::applySchedulers)
        .subscribe(event -> {
          playState = event.index;
          if (autoPlayPending && playState == 2) {
            playState = 3;
            autoPlayPending = false;
          }
        });

    disposables.addAll(do_clear_event, do_index_event);

    // The player listener removed on detach is registered again here.
    if (player != null && listener != null) {
      player.removePlayerListener(listener);
      player.addPlayerListener(listener);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (player != null && listener != null) {
      player.removePlayerListener(listener);
    }

    // The animator is dropped so that the next startRotation builds a fresh one.
    if (rotateAnimator != null) {
      rotateAnimator.cancel();
      rotateAnimator.removeAllListeners();
      rotateAnimator.removeAllUpdateListeners();
      rotateAnimator = null;
    }

    RxBus.disposeResource(disposables);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    coverImage = findViewById(R.id.image);
    // When the player has a current item, a tap reports the click and opens either the podcast
    // detail (for audio) or the news detail. For news, the playlist is stored under its name first
    // so the detail screen can find it by the name passed in the intent. Without a current item,
    // the tap only redraws savedProgress.
    findViewById(R.id.container).setOnClickListener(view -> {
      if (player != null && !TextUtils.isEmpty(player.getCurrentAudioId()) && getContext() != null) {
        ListArticle listArticle = player.getCurrentArticle();
        if (listArticle != null && listArticle.audioVO != null) {
          Builder builder = new Builder();
          builder.itemId = listArticle.id;
          builder.action = "button_click";
          builder.sourceType = player.isAudio() ? "6" : "0";
          builder.refer = "listen_player2_circle";
          NewsUtils.reportNewsEvent(builder.build());
        }
        if (player.isAudio()) {
          PodcastDetailActivity.PodcastIntentLauncher.launchWithAudio(getContext(), player.getCurrentArticle().audioVO);
        } else {
          PlaylistCache.getInstance().putArticleList(player.getPlayListName(), player.getPlaylist());
          getContext().startActivity(new Intent(getContext(), NewsDetailActivity.class)
              .putExtra("key_news_id", player.getCurrentAudioId())
              .putExtra("play_list_name", player.getPlayListName())
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                  | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
      } else {
        setProgress(savedProgress);
      }
    });

    progressView = findViewById(R.id.audio_player_fold_progress_view);
    // Converts position and length into a percentage, for example 30000 of 120000 gives 25.
    progressCallback = (progress, max) ->
        setProgress((int) (progress * 1.0 / max * 100.0));

    listener = new PlayerListener();

    // Runs when the player reports completion. It stops progress updates, unregisters the
    // listener, hides the view, and restores the defaults: start side, zero offset, zero progress
    // and play state 2.
    resetCallback = () -> {
      removeCallbacks(progressUpdater);
      if (player != null && listener != null) {
        player.removePlayerListener(listener);
      }
      setVisibility(View.GONE);
      updateLayoutSide();
      setTranslationY(0);
      alignStart = true;
      savedProgress = 0;
      savedTranslationY = 0;
      playState = 2;
    };
  }

  public void hide() {
    if (player != null && player.isPlaying()) {
      player.pause();
    }
    removeCallbacks(progressUpdater);
    setVisibility(View.GONE);
  }

  public void restoreProgress(int progress) {
    // Passing -1 redraws the stored progress without changing it.
    if (progress != -1) {
      savedProgress = progress;
    }
    progressView.setProgress(savedProgress);
  }

  public void setPlayer(AudioPlayer player) {
    // A null player is ignored and keeps the current one; passing the same player again is ignored
    // so its listeners are not added a second time.
    if (player == null || this.player == player) {
      return;
    }
    this.player = player;
    loadCover();
    if (this.player != null) {
      if (listener != null) {
        this.player.addPlayerListener(listener);
      }
      if (resetCallback != null) {
        this.player.addCompletionListener(resetCallback);
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    super.onInterceptTouchEvent(ev);
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        int x = (int) Math.abs(ev.getX() - downX);
        int y = (int) Math.abs(ev.getY() - downY);
        int threshold = 8;
        if (x * x + y * y > threshold * threshold) {
          lastX = ev.getX();
          lastY = ev.getY();
          return true;
        }
    }
    return false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        lastY = event.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        // getX is measured in this view's own coordinates, which shift with the translation, so
        // the distance from the fixed lastX is the movement since the last applied step.
        float deltaX = event.getX() - lastX;
        float deltaY = event.getY() - lastY;
        setTranslationX(getTranslationX() + deltaX);
        setTranslationY(getTranslationY() + deltaY);
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        float translationX = getTranslationX();
        // With Arabic as the saved language the horizontal sign is flipped, so the side tests
        // below work in start and end terms.
        boolean isRTL = TextUtils.equals(CountryManager.getSavedLanguage(), "ar");
        if (isRTL) {
          translationX = - translationX;
        }
        // The side changes only when the view's center crosses the middle of the screen. For
        // example, with a width of 100, a screen width of 1080 and a translation of 500, 50 + 500
        // = 550 is over 540, so the view moves to the end side.
        if (translationX > 0) {
          if (getWidth() / 2 + (int) translationX > getContext().getResources().getDisplayMetrics().widthPixels / 2) {
            // center in right side
            alignStart = false;
          }
        } else {
          if (getWidth() / 2 - (int) translationX > getContext().getResources().getDisplayMetrics().widthPixels / 2) {
            // center in left side
            alignStart = true;
          }
        }

        savedTranslationY = getTranslationY();
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Looks up the platform status bar height so that only the content area is used for the
        // limits.
        int resourceId = getContext().getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getContext().getResources()
            .getDimensionPixelSize(resourceId);
        float contentHeight = screenHeight - statusBarHeight;
        // keep the view within 80% above and 20% below its resting place
        double bottomLimit = 0.8 * contentHeight;
        // For example, with a 2000 px screen, an 80 px status bar and a 150 px view, the content
        // height is 1920; the offset is kept between -1386 (0.8 × 1920 − 150) and 384 (0.2 ×
        // 1920).
        if (- savedTranslationY > bottomLimit - getHeight()) {
          savedTranslationY = - (float) (bottomLimit - getHeight());
        } else if (savedTranslationY > contentHeight * 0.2) {
          savedTranslationY = (float) (contentHeight * 0.2);
        }
        // The clamped offset is applied only when the ClearEvent handler calls updateLayoutSide,
        // for every attached player view.
        RxBus.Holder.INSTANCE.subject.onNext(new ClearEvent());
        break;
    }

    return true;
  }

  public void show() {
    setVisibility(VISIBLE);
    updateLayoutSide();
    // Only state 0 starts the rotation; every other listed state pauses it, and unlisted states
    // leave it as it is.
    switch (playState) {
      case -1:
      case 6:
        pauseRotation();
        break;
      case 0:
        startRotation();
        break;
      case 1:
      case 4:
        pauseRotation();
        break;
      case 2:
      case 5:
        pauseRotation();
        break;
      case 3:
        pauseRotation();
        break;
      default:
    }

    progressView.setProgress(savedProgress);
  }

  public void setPlayState(int state) {
    if (state != -1) {
      playState = state;
    }
  }

  public final void updateLayoutSide() {
      // The horizontal drag offset is dropped because the side is now expressed through
      // constraints: -1 is ConstraintLayout's UNSET and 0 is PARENT_ID.
      this.setTranslationX(0);
      ConstraintLayout.LayoutParams params = (LayoutParams) getLayoutParams();
      if (alignStart) {
        params.endToEnd = - 1;
        params.startToStart = 0;
        params.setMarginStart(NewsUtils.dpToPx(getContext(), 4));
      } else {
        params.startToStart = - 1;
        params.endToEnd = 0;
        params.setMarginEnd(NewsUtils.dpToPx(getContext(), 4));
      }
      this.setLayoutParams(params);
      setTranslationY(savedTranslationY);
  }

  public void setProgress(int progress) {
    progressView.setProgress(progress);
    savedProgress = progress;
  }

  public final void loadCover() {
    if (player == null) {
      return;
    }

    ListArticle listArticle = player.getCurrentArticle();
    if (listArticle == null) {
      return;
    }

    List<String> imgUrls = listArticle.imgUrls;
    if (imgUrls != null && ! imgUrls.isEmpty()) {
      ImageUtil.loadImage(getContext(), imgUrls.get(0),
          coverImage, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
    } else {
      coverImage.setImageResource(R.drawable.ic_follow_default);
    }
  }

  public final void startRotation() {
    // Created lazily: one full turn every 6 seconds, linear, repeating without end, and it sets
    // the cover's rotation on each frame.
    if (rotateAnimator == null) {
      rotateAnimator = ValueAnimator.ofFloat(0, 360);
      rotateAnimator.setDuration(6000);
      rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
      rotateAnimator.setInterpolator(new LinearInterpolator());
      rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float value = (float) animation.getAnimatedValue();
          coverImage.setRotation(value);
        }
      });
    }
    rotateAnimator.start();
  }

  public final void pauseRotation() {
    if (rotateAnimator != null) {
      rotateAnimator.pause();
    }
  }

  /**
   * refreshProgress reschedules this runnable before the callback reports the current position
   * against the duration.
   */
  public final Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      long duration = refreshProgress();
      if (progressCallback != null && player != null) {
        progressCallback.onProgress(player.getCurrentPosition(), duration);
      }
    }
  };

  /**
   * Returns the duration, which is 0 until the timeline has content. Any pending update is removed
   * first, and a new one is posted unless the player is idle, ended or missing.
   */
  public long refreshProgress() {
    long duration = 0;
    if (player != null) {
      Timeline timeline = player.getTimeline();
      if (timeline != null && !timeline.isEmpty()) {
          duration = player.getDuration();
      }
    }
    removeCallbacks(progressUpdater);

    int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
    if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
      long delayMs;
      // Delay rules: 1000 ms when not ready or not prepared, or when the speed is 0.1 or below;
      // 200 ms when the speed is above 5. Otherwise the period is 1000 / max(1, round(1/speed)),
      // which is 1000 at speed 1 and 500 at speed 0.5. For example, at speed 1 with a duration of
      // 183400, the delay is 1000 − 400 = 600 ms; a delay under a fifth of the period gets a whole
      // period added.
      if (player.isPrepared() && playbackState == Player.STATE_READY) {
        float playbackSpeed = player.getPlaybackParameters().speed;
        if (!(playbackSpeed <= 0.1f)) {
          if (playbackSpeed <= 5.0f) {
            // align the next update with the playback speed
            long mediaTimeUpdatePeriodMs = 1000 /
                Math.max(1, Math.round(1.0f / playbackSpeed));
            long mediaTimeDelayMs = mediaTimeUpdatePeriodMs -
                (duration % mediaTimeUpdatePeriodMs);
            if (mediaTimeDelayMs < (mediaTimeUpdatePeriodMs / 5)) {
              mediaTimeDelayMs += mediaTimeUpdatePeriodMs;
            }
            delayMs = playbackSpeed == 1.0f ? mediaTimeDelayMs :
                (long) (mediaTimeDelayMs / playbackSpeed);
          } else {
            delayMs = 200;
          }
        } else {
          delayMs = 1000;
        }
      } else {
        delayMs = 1000;
      }
      postDelayed(progressUpdater, delayMs);
    }
    return duration;
  }

  public void onAutoPlayClick(View view) {
    // Marks the connector as initialized, starts playback and cancels the pending auto-dismiss
    // before closing the tip.
    AudioPlayerConnector.getInstance().initialized = true;
    if (player != null) {
      player.play();
    }
    removeCallbacks(dismissTipRunnable);
    tipWindow.dismiss();
    Builder builder = new Builder();
    builder.action = "button_click";
    builder.refer = "listen_player_notification_autoplay";
    NewsUtils.reportNewsEvent(builder.build());
  }

  public void onPauseClick(View view) {
    removeCallbacks(dismissTipRunnable);
    tipWindow.dismiss();

    Builder builder = new Builder();
    builder.action = "button_click";
    builder.refer = "listen_player_notification_pause";
    NewsUtils.reportNewsEvent(builder.build());
  }

  public final Runnable dismissTipRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        if (tipWindow != null && tipWindow.isShowing()) {
          tipWindow.dismiss();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  /**
   * Reacts to player events. Playback errors set state 6 and clear the progress. Ready-and-playing
   * starts the rotation and updates, and any other state stops them. Moving to another item
   * reloads the cover and may warn about the network.
   */
  private class PlayerListener implements Player.EventListener {
    @Override
    public void onPlayerError(ExoPlaybackException error) {
      playState = 6;
      savedProgress = 0;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // The rotation and progress updates run only while the player is ready and set to play;
      // anything else pauses the rotation and cancels the pending update.
      if (playWhenReady && playbackState == Player.STATE_READY) {
        startRotation();
        loadCover();
        post(progressUpdater);
      } else {
        pauseRotation();
        removeCallbacks(progressUpdater);
      }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      if (player == null) {
        return;
      }
      loadCover();
      // Reason 0 is ExoPlayer's period transition, so progress restarts at 0. Network code 0 gives
      // a toast, code 1 gives nothing, and any other code offers the tip.
      if (reason == 0) {
        setProgress(0);

        int code = NewsUtils.getNetworkTypeCode(getContext());
        switch (code) {
          case 0 :
            AppUtils.showToastRes(R.string.listen_no_network_tips);
            break;
          case 1 :
            break;
          default:
            showNoWifiTip();
        }
      }
    }

    private void showNoWifiTip() {
      // Because the flag is static, the tip appears at most once per process, and only while this
      // window has focus.
      if (! noWifiTipShown && hasWindowFocus()) {
        showGuideDialog();
      }
    }

    private void showGuideDialog() {
      View view = View.inflate(getContext(), R.layout.layout_listening_no_wifi_tip ,null);

      tipWindow = new PopupWindow(view);
      tipWindow.setOutsideTouchable(true);
      tipWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      tipWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      tipWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      int[] location = new int[2];
      AudioPlayerView.this.getLocationOnScreen(location);
      // Measuring with unspecified specs gives the tip's natural height before it is shown, which
      // is needed to place it.
      view.measure(0, 0);
      int height = view.getMeasuredHeight();

      // show the tip just above the player, shifted towards the screen center
      int offsetX = NewsUtils.dpToPx(getContext(), 10) * (alignStart ? 1 : -1);
      // The tip's top is placed its own height above the player's top, and shifted 10 dp to the
      // right on the start side or to the left on the end side.
      tipWindow.showAtLocation(AudioPlayerView.this, Gravity.TOP|Gravity.START,
          location[0] + offsetX, location[1] - height);

      view.findViewById(R.id.listening_auto_play_view).setOnClickListener(AudioPlayerView.this::onAutoPlayClick);
      view.findViewById(R.id.listening_pause_view).setOnClickListener(AudioPlayerView.this::onPauseClick);
      // Closes the tip after 5 seconds unless one of its buttons closes it first.
      AudioPlayerView.this.postDelayed(dismissTipRunnable, 5000);
      noWifiTipShown = true;

      Builder builder = new Builder();
      builder.refer = "listen_player_notification";
      NewsUtils.reportNewsEvent(builder.build());
    }
  }
}
