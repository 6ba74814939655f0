package app.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.transsnet.news.more.ngblog.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * Controller over the video: play/pause, seek bar with times, full screen toggle and, in full
 * screen, a back bar. show() hides it again after three seconds.
 */
public class VideoControlView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final int HIDE_DELAY_MS = 3000;

    public interface VisibilityListener {
        void onVisible();
    }

    public final ImageView playButton;
    public final SeekBar seekBar;
    public final TextView positionText;
    public final TextView durationText;
    /**
     * The exit icon of the full screen button, and the enter icon shown inline.
     */
    public final View fullScreenView;
    public final View normalScreenView;
    /**
     * The back bar shown only in full screen.
     */
    public final View fullScreenExtraView;

    @Nullable
    public Player player;
    @Nullable
    public VisibilityListener listener;
    public boolean dragging;

    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    public final Runnable hideAction = this::hide;
    public final Runnable updateProgressAction = this::updateProgress;

    public VideoControlView(Context context) {
        this(context, null);
    }

    public VideoControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_control, this, true);
        playButton = findViewById(R.id.video_control_play);
        seekBar = findViewById(R.id.video_control_seek);
        positionText = findViewById(R.id.video_control_position);
        durationText = findViewById(R.id.video_control_duration);
        fullScreenView = findViewById(R.id.video_control_exit_full);
        normalScreenView = findViewById(R.id.video_control_enter_full);
        fullScreenExtraView = findViewById(R.id.video_control_top_bar);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setListener(@Nullable VisibilityListener listener) {
        this.listener = listener;
    }

    public void setPlayer(@Nullable Player player) {
        this.player = player;
        if (getVisibility() == VISIBLE) {
            updateAll();
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        updateAll();
        if (listener != null) {
            listener.onVisible();
        }
        removeCallbacks(hideAction);
        postDelayed(hideAction, HIDE_DELAY_MS);
    }

    public void hide() {
        setVisibility(GONE);
        removeCallbacks(hideAction);
        removeCallbacks(updateProgressAction);
    }

    public void resetViews() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        positionText.setText(Util.getStringForTime(formatBuilder, formatter, 0));
        durationText.setText(Util.getStringForTime(formatBuilder, formatter, 0));
        playButton.setImageResource(R.drawable.svg_audio_player_normal_play);
    }

    public void updateAll() {
        Player player = this.player;
        boolean playing = player != null && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlayWhenReady();
        playButton.setImageResource(playing ? R.drawable.svg_audio_player_normal_pause : R.drawable.svg_audio_player_normal_play);
        updateProgress();
    }

    public void updateProgress() {
        removeCallbacks(updateProgressAction);
        Player player = this.player;
        if (player == null || !isShowing()) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        if (duration != C.TIME_UNSET && duration > 0) {
            seekBar.setMax((int) (duration / 1000));
            durationText.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        }
        if (!dragging) {
            seekBar.setProgress((int) (position / 1000));
            seekBar.setSecondaryProgress((int) (player.getBufferedPosition() / 1000));
        }
        positionText.setText(Util.getStringForTime(formatBuilder, formatter, position));
        postDelayed(updateProgressAction, 1000);
    }

    @Override
    public void onClick(View view) {
        Player player = this.player;
        if (player == null) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
            player.setPlayWhenReady(true);
        } else {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
        show();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            positionText.setText(Util.getStringForTime(formatBuilder, formatter, progress * 1000L));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        dragging = true;
        removeCallbacks(hideAction);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        dragging = false;
        if (player != null) {
            player.seekTo(bar.getProgress() * 1000L);
        }
        show();
    }
}
