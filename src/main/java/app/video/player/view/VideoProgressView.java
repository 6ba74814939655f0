package app.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;

/**
 * Thin bar under the video showing played and buffered parts while the controller is hidden.
 * It ticks every half second while it has a player that is playing.
 */
public class VideoProgressView extends ProgressBar implements Player.EventListener {

    @Nullable
    public Player player;
    public final Runnable updateAction = this::updateProgress;

    public VideoProgressView(Context context) {
        this(context, null);
    }

    public VideoProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(1000);
    }

    public void attach(@Nullable Player player) {
        if (this.player != null) {
            this.player.removeListener(this);
        }
        this.player = player;
        if (player != null) {
            player.addListener(this);
        }
        updateProgress();
    }

    public void updateProgress() {
        removeCallbacks(updateAction);
        Player player = this.player;
        if (player == null) {
            setProgress(0);
            setSecondaryProgress(0);
            return;
        }
        long duration = player.getDuration();
        if (duration != C.TIME_UNSET && duration > 0) {
            setProgress((int) (player.getCurrentPosition() * 1000 / duration));
            setSecondaryProgress((int) (player.getBufferedPosition() * 1000 / duration));
        }
        int state = player.getPlaybackState();
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady()) {
            postDelayed(updateAction, 500);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        updateProgress();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        updateProgress();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateAction);
    }
}
