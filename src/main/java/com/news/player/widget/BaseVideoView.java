/*
 * Drives playback of one titled video URL inside a player layout: startPlayback, or a tap on the
 * preview, passes videoTitle, videoUrl and this view to the PlayerController obtained from the
 * application, and the playback side later calls bindPlayer to attach its player and listener. One
 * click listener serves the back, full-screen, preview, replay and retry buttons, telling them
 * apart by view id. ErrorViewListener, handed out by getPlayViewListener, turns play errors,
 * loading, replay prompts and network changes into visibility and text changes on the loading,
 * preview, controller and error views. ControlListener reports user actions outward, while
 * PlaybackEventListener is stored for the playback side to read. setActivity has to be called
 * before playing or going full screen, because both paths go through the activity.
 */
package com.news.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.transsnet.news.more.ngblog.R;
import app.ads.AppConfig;
import app.media.CacheCallback;
import app.media.PlayerController;
import app.media.VideoPlaybackManager;
import app.stub.api.StubCallback;
import app.stub.api.StubListener;
import app.video.player.view.PlayView;
import app.video.player.view.VideoLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

public class BaseVideoView extends VideoLayout implements PlayView {
    /**
     * Read at the moment of each play call (startPlayback, preview tap, retry), so changing it
     * between taps changes what the next tap plays.
     */
    public String videoTitle;
    public String videoUrl;
    /**
     * May stay null; every call site checks it first, so user actions still work without anyone
     * being notified.
     */
    public ControlListener controlListener;

    public BaseVideoView(@NonNull Context context) {
        this(context, null, 0);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // clickListener is a field initializer, which Java runs right after the super constructor
        // returns and before this body, so it is already set when these seven buttons receive it.
        errorView.findViewById(R.id.exo_hint_back).setOnClickListener(clickListener);
        controlView.findViewById(R.id.exo_full_screen).setOnClickListener(clickListener);
        controlView.findViewById(R.id.exo_control_back).setOnClickListener(clickListener);
        previewView.findViewById(R.id.exo_preview_play).setOnClickListener(clickListener);
        previewView.findViewById(R.id.exo_preview_img).setOnClickListener(clickListener);
        errorView.findViewById(R.id.exo_replay_txt).setOnClickListener(clickListener);
        errorView.findViewById(R.id.exo_error_continue_retry).setOnClickListener(clickListener);
        // Checked when the callback fires rather than here, so a ControlListener set after
        // construction still receives controller-visible events.
        controlView.setListener(() -> {
            if (controlListener != null) {
                controlListener.onControllerVisible();
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEventListener(PlaybackEventListener listener) {
        eventListener = listener;
    }

    public void setListener(ControlListener listener) {
        this.controlListener = listener;
    }

    /**
     * Returns silently with no activity; otherwise it makes the same PlayerController.obtain and
     * play call as the preview tap, without the ControlListener or useYoutubePlayer checks.
     */
    public void startPlayback() {
        if (activity == null) {
            return;
        }

        PlayerController controller = PlayerController.obtain(activity.getApplication());
        controller.play(videoTitle, videoUrl, this);
    }

    /**
     * Returns the view to its idle state: hides overlays and controls, stops the progress and
     * controller runnables, detaches the player, and shows the preview again so a later tap can
     * restart playback.
     */
    @Override
    public void reset() {
        playerView.setControllerAutoShow(false);
        playerView.hideController();

        setLoadingVisibility(View.GONE);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        setBottomBarVisibility(View.GONE);
        setControllerVisibility(View.GONE);
        if (progressView != null) {
            // Removing the queued updateAction first keeps a pending progress update from running
            // after the progress view is cut off from its player.
            progressView.removeCallbacks(progressView.updateAction);
            Player player = progressView.player;
            if (player != null) {
                // Unregistering before nulling the field stops the old player from calling back
                // into the progress view.
                player.removeListener(progressView);
                progressView.player = null;
            }
        }
        controlView.hide();
        controlView.resetViews();
        controlView.removeCallbacks(controlView.hideAction);
        controlView.removeCallbacks(controlView.updateProgressAction);
        setPlayer(null);
        setPreviewVisibility(View.VISIBLE);
    }

    @Override
    public void keepScreenOn() {
        // Sets the flag on the activity's whole window, so it keeps the screen on for as long as
        // the flag stays, not just while this view is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void clearKeepScreenOn() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The listener is stored before the player is attached; the CacheCallback passed in must be a
     * VideoPlaybackManager or the cast throws ClassCastException.
     */
    @Override
    public void bindPlayer(CacheCallback cacheCallback, StubListener onPlaybackListener) {
        setPlayCallback(onPlaybackListener);
        setPlayer(((VideoPlaybackManager) cacheCallback).player);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.exo_full_screen) {
                // The same button toggles: in full screen it leaves full screen, otherwise it
                // switches both the controller and error views to their full-screen layouts before
                // moving the player.
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    if (controlView != null) {
                        controlView.fullScreenView.setVisibility(View.VISIBLE);
                        controlView.normalScreenView.setVisibility(View.GONE);
                        controlView.fullScreenExtraView.setVisibility(View.VISIBLE);
                    }
                    errorView.normalScreenView.setVisibility(View.GONE);
                    errorView.fullScreenView.setVisibility(View.VISIBLE);
                    // Portrait content stays in portrait: the orientation is locked first, then
                    // the player is moved into the activity's content root at MATCH_PARENT in both
                    // directions.
                    if (portrait) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ViewGroup contentView = activity.getWindow().
                                findViewById(android.R.id.content);
                        ViewGroup.LayoutParams vLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        // A view that still has a parent cannot be added elsewhere (addView throws
                        // IllegalStateException), so it is detached first.
                        ViewGroup playerViewParent = (ViewGroup) playerView.getParent();
                        if (playerViewParent != null) {
                            playerViewParent.removeView(playerView);
                        }
                        contentView.addView(playerView, vLayoutParams);
                        setFullScreen(true);
                        activity.getWindow().
                                setFlags(
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        // The current system UI flags are read before being replaced, so the
                        // pre-full-screen value is kept in savedUiVisibility.
                        savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// hide navigationbar
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide statusbar
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    } else {
                        // Landscape path: same move into the content root, but the orientation is
                        // switched to landscape after the view is moved, and an accelerometer
                        // listener is started.
                        ViewGroup contentView = activity.getWindow().
                                findViewById(android.R.id.content);
                        ViewGroup.LayoutParams vLayoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        ViewGroup playerViewParent = (ViewGroup) playerView.getParent();
                        if (playerViewParent != null) {
                            playerViewParent.removeView(playerView);
                        }
                        contentView.addView(playerView, vLayoutParams);
                        setFullScreen(true);
                        activity.getWindow().
                                setFlags(
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        savedUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION// hide navigationbar
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide statusbar
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        SensorManager sensorManager = (SensorManager) activity.
                                getSystemService(Context.SENSOR_SERVICE);
                        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        // A new OrientationListener is created and registered on each entry into
                        // landscape full screen, sampling the accelerometer at the normal sensor
                        // rate.
                        orientationListener = new OrientationListener();
                        sensorManager.registerListener(orientationListener, sensor,
                                SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            } else if (viewId == R.id.exo_control_back
                    || viewId == R.id.exo_hint_back) {
                // Back first leaves full screen; only when not full screen does it reach the
                // activity's own back handling.
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    activity.onBackPressed();
                }
            } else if (viewId == R.id.exo_preview_play
                    || viewId == R.id.exo_preview_img) {
                if (activity == null) {
                    return;
                }
                // With the remote use_youtube_player on, the tap opens the detail instead of playing here.
                if (AppConfig.useYoutubePlayer && controlListener != null) {
                    controlListener.onOpenDetail();
                    return;
                }

                if (controlListener != null) {
                    controlListener.onPreviewPlay();
                }
                PlayerController controller = PlayerController.obtain(activity.getApplication());
                controller.play(videoTitle, videoUrl, BaseVideoView.this);
            } else if (viewId == R.id.exo_replay_txt) {
                if (controlListener != null) {
                    controlListener.onReplay();
                }
                errorView.setReplayVisiblity(View.GONE);
                if (playCallback != null) {
                    VideoPlaybackManager manager = (VideoPlaybackManager) playCallback;
                    Player player = manager.player;
                    if (player != null) {
                        // Seeking to C.TIME_UNSET in the current window makes ExoPlayer use that
                        // window's default start position, so replay begins from the start rather
                        // than from the end.
                        player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
                    }
                    manager.prepareReplay();
                    manager.player.setPlayWhenReady(true);
                }
            } else if (viewId == R.id.exo_error_continue_retry) {
                // The listener hears about the retry even when no activity is set and nothing is
                // replayed.
                if (controlListener != null) {
                    controlListener.onRetry();
                }
                if (activity == null) {
                    return;
                }

                PlayerController controller = PlayerController.obtain(activity.getApplication());
                VideoPlaybackManager manager = controller.playerHolder;
                // Retry releases the current manager and plays the same title and URL again; with
                // no playerHolder the tap does nothing more.
                if (manager != null) {
                    manager.release();
                    manager.play(videoTitle, videoUrl, BaseVideoView.this);
                }
            }
        }
    };

    @Override
    public PlaybackEventListener getEventListener() {
        return eventListener;
    }

    @Override
    public StubCallback getPlayViewListener() {
        // A new instance is returned on each call; instances keep no state of their own and all
        // act on this view's fields.
        return new ErrorViewListener();
    }

    /**
     * onControllerVisible and onOpenDetail default to doing nothing, so implementers must supply
     * only onReplay, onRetry and onPreviewPlay.
     */
    public interface ControlListener {
        default void onControllerVisible() {
        }

        void onReplay();

        void onRetry();

        void onPreviewPlay();

        default void onOpenDetail() {
        }
    }

    /**
     * Of these callbacks, only onPlayBlocked is called from this class, inside onNetworkChanged.
     */
    public interface PlaybackEventListener {
        void onPlayBlocked();

        default void onPlayStarted() {
        }

        default void onVideoSizeChanged(int width, int height) {
        }

        void onPositionChanged(long time);

        void onProgressUpdate(long progress, long duration);

        void onSeekTo(long time);

        void onCompletion();
    }

    public class ErrorViewListener implements StubCallback {

        @Override
        public void onPlayError(int type) {// play error...
            // The type argument is not read: every error shows the same load-error message with a
            // retry label, and the controller is hidden with auto-show off so it does not appear
            // over the error.
            setLoadingVisibility(View.GONE);
            setPreviewVisibility(View.GONE);
            setControllerVisibility(View.GONE);
            if (errorView != null) {
                errorView.setErrorVisiblity(View.VISIBLE);
                errorView.errorView.setText(
                        errorView.getContext().getString(R.string.exo_load_video_error));
                errorView.tvReplay.setText(errorView.getContext().getString(R.string.exo_retry));
                playerView.setControllerAutoShow(false);
                playerView.hideController();
            }
        }

        @Override
        public void setLoading(boolean loading) {
            setLoadingVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showReplay() {
            setLoadingVisibility(View.GONE);
            setControllerVisibility(View.GONE);
            setBottomBarVisibility(View.GONE);
            if (errorView != null) {
                errorView.setReplayVisiblity(View.VISIBLE);
            }
        }

        @Override
        public void showNetworkError(String message) {
            // Reuses the generic error layout, then replaces its text only with a non-empty
            // message; null or "" keeps the default load-error text.
            onPlayError(0);
            if (errorView != null && message != null && !message.isEmpty()) {
                errorView.errorView.setText(message);
            }
        }

        @Override
        public void onNetworkChanged(boolean isWifi) {
            // Copied to a local so the null check and the call use the same reference.
            PlaybackEventListener listener = eventListener;
            if (listener != null) {
                // player block.
                listener.onPlayBlocked();
            }
            setLoadingVisibility(View.GONE);
            setPreviewVisibility(View.GONE);
            setControllerVisibility(View.GONE);
            if (errorView != null) {
                errorView.setErrorVisiblity(View.VISIBLE);
                // True shows the Wi-Fi-disconnected hint, false the not-on-Wi-Fi hint; both cases
                // label the button "continue playing" instead of "retry".
                if (isWifi) {
                    errorView.errorView.setText(
                            errorView.getContext().getString(R.string.exo_wifi_disconnected_hint));
                } else {
                    errorView.errorView.setText(
                            errorView.getContext().getString(R.string.exo_not_wifi_hint));
                }
                errorView.tvReplay.setText(
                        errorView.getContext().getString(R.string.exo_continue_playing));
            }
        }
    }
}
