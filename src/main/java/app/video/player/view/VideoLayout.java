package app.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ngblog.R;

import app.stub.api.StubListener;

/**
 * Inline video frame: an ExoPlayer view whose overlay holds the preview (cover image, play button
 * and duration), a loading spinner, a hint, the controller, the error/replay cover and a thin
 * progress bar. The whole player view is what moves into the window content in full screen.
 */
public abstract class VideoLayout extends FrameLayout implements PlayView {

    @Nullable
    public Activity activity;
    @Nullable
    public BaseVideoView.PlaybackEventListener eventListener;
    @Nullable
    public StubListener playCallback;

    public final PlayerView playerView;
    public final View previewView;
    public final ImageView previewImage;
    public final TextView durationView;
    public final View coverView;
    public final View loadingView;
    public final TextView hintView;
    public final VideoControlView controlView;
    public final VideoErrorView errorView;
    public final VideoProgressView progressView;

    public boolean fullScreen;
    /**
     * Set from the video size: true for videos not clearly wider than tall, which go full screen
     * in portrait.
     */
    public boolean portrait;
    public int savedUiVisibility;
    @Nullable
    public OrientationListener orientationListener;
    /**
     * True until playback starts in this view and again once it stops.
     */
    public boolean stopped = true;
    public boolean starTimes;
    /**
     * Whether a tap on the video may show the controller.
     */
    public boolean controlAllowed = true;

    public VideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerView = new PlayerView(context);
        playerView.setUseController(false);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FrameLayout overlay = playerView.getOverlayFrameLayout();
        LayoutInflater.from(context).inflate(R.layout.layout_video_overlay, overlay, true);
        previewView = overlay.findViewById(R.id.video_layout_preview);
        previewImage = overlay.findViewById(R.id.exo_preview_img);
        durationView = overlay.findViewById(R.id.video_layout_duration);
        coverView = overlay.findViewById(R.id.video_layout_cover);
        loadingView = overlay.findViewById(R.id.video_layout_loading);
        hintView = overlay.findViewById(R.id.video_layout_hint);
        controlView = overlay.findViewById(R.id.video_layout_control);
        errorView = overlay.findViewById(R.id.video_layout_error);
        progressView = overlay.findViewById(R.id.video_layout_progress);
        overlay.setOnClickListener(v -> toggleController());
    }

    public ImageView getPreview() {
        return previewImage;
    }

    @Override
    public PlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayCallback(@Nullable StubListener callback) {
        playCallback = callback;
    }

    /**
     * Null detaches the view from the player it showed.
     */
    public void setPlayer(@Nullable Player player) {
        playerView.setPlayer(player);
        controlView.setPlayer(player);
        progressView.attach(player);
    }

    public void setPreviewVisibility(int visibility) {
        previewView.setVisibility(visibility);
    }

    public void setPreviewDuration(String duration) {
        durationView.setText(duration);
    }

    public void setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
    }

    public void setLoadingVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    public void setBottomBarVisibility(int visibility) {
        progressView.setVisibility(visibility);
    }

    public void setControllerVisibility(int visibility) {
        if (visibility == VISIBLE) {
            controlView.show();
        } else {
            controlView.hide();
        }
    }

    /**
     * GONE keeps taps from bringing up the controller; VISIBLE allows it again.
     */
    public void setControlVisibility(int visibility) {
        controlAllowed = visibility == VISIBLE;
        if (!controlAllowed) {
            controlView.hide();
        }
    }

    public void setStarTimes(boolean starTimes) {
        this.starTimes = starTimes;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public void setVerticalFullScreen(boolean vertical) {
        portrait = vertical;
    }

    public void toggleController() {
        if (!controlAllowed || playerView.getPlayer() == null || previewView.getVisibility() == VISIBLE
                || errorView.getVisibility() == VISIBLE) {
            return;
        }
        if (controlView.isShowing()) {
            controlView.hide();
            setBottomBarVisibility(VISIBLE);
        } else {
            setBottomBarVisibility(GONE);
            controlView.show();
        }
    }

    @Override
    public boolean isPlaying() {
        Player player = playerView.getPlayer();
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED;
    }

    @Override
    public void unbindPlayer() {
        stopped = true;
        reset();
        playCallback = null;
    }

    @Override
    public void onPlayStarted() {
        stopped = false;
        setPreviewVisibility(GONE);
        errorView.setErrorVisiblity(GONE);
        errorView.setReplayVisiblity(GONE);
        setBottomBarVisibility(VISIBLE);
        if (activity != null) {
            keepScreenOn();
        }
        if (eventListener != null) {
            eventListener.onPlayStarted();
        }
    }

    @Override
    public void onPlayStopped() {
        stopped = true;
        setLoadingVisibility(GONE);
        if (activity != null) {
            clearKeepScreenOn();
        }
    }

    /**
     * Puts the player view back into this frame, restores the window and orientation, and swaps the
     * controller and error views back to their inline parts.
     */
    public void exitFullScreen() {
        if (!fullScreen || activity == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }
        addView(playerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
        if (orientationListener != null) {
            SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(orientationListener);
            orientationListener = null;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controlView.fullScreenView.setVisibility(GONE);
        controlView.normalScreenView.setVisibility(VISIBLE);
        controlView.fullScreenExtraView.setVisibility(GONE);
        errorView.normalScreenView.setVisibility(VISIBLE);
        errorView.fullScreenView.setVisibility(GONE);
        setFullScreen(false);
    }

    /**
     * Follows the device between landscape and reverse landscape while in landscape full screen.
     */
    public class OrientationListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (activity == null || !fullScreen) {
                return;
            }
            float x = event.values[0];
            if (x > 5) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (x < -5) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
