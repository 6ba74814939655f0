package com.fentedex.news.listening.widget;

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
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.util.Util;
import com.transsnet.news.more.ngblog.R;

import java.util.Formatter;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

/**
 * Play/pause button, seek bar and times of the podcast detail page, bound to the shared player
 * through setPlayer. A play tap while the player is idle (nothing prepared) is handed to the
 * listener set with setOnPlayWhenIDLEListener instead of the player.
 */
public class PlayerControlView extends FrameLayout implements View.OnClickListener {

    public final ImageView playView;
    public final SeekBar seekBar;
    public final TextView positionTextView;
    public final TextView durationTextView;
    public final TextView fileSizeTextView;
    public final View playListView;
    public final View downLoadView;

    @Nullable
    public Player player;
    @Nullable
    public Function0<?> onPlayWhenIdleListener;
    public boolean scrubbing;

    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    public final ComponentListener componentListener = new ComponentListener();
    public final Runnable updateProgressAction = this::updateProgress;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_podcast_player_control, this, true);
        playView = findViewById(R.id.podcast_control_play);
        seekBar = findViewById(R.id.podcast_control_seek);
        positionTextView = findViewById(R.id.podcast_control_position);
        durationTextView = findViewById(R.id.podcast_control_duration);
        fileSizeTextView = findViewById(R.id.podcast_control_size);
        playListView = findViewById(R.id.podcast_control_playlist);
        downLoadView = findViewById(R.id.podcast_control_download);
        playView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(componentListener);
    }

    public View getPlayListView() {
        return playListView;
    }

    public View getDownLoadView() {
        return downLoadView;
    }

    public TextView getFileSizeTextView() {
        return fileSizeTextView;
    }

    public TextView getDurationTextView() {
        return durationTextView;
    }

    public void setOnPlayWhenIDLEListener(@Nullable Function0<?> listener) {
        onPlayWhenIdleListener = listener;
    }

    /**
     * Passing null detaches the view from the current player.
     */
    public void setPlayer(@Nullable Player player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(componentListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(componentListener);
        }
        updateAll();
    }

    @Override
    public void onClick(View view) {
        if (view != playView) {
            return;
        }
        Player player = this.player;
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) {
            if (onPlayWhenIdleListener != null) {
                onPlayWhenIdleListener.invoke();
            }
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(player.getCurrentWindowIndex(), C.TIME_UNSET);
            player.setPlayWhenReady(true);
            return;
        }
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateProgressAction);
    }

    public void updateAll() {
        updatePlayPauseButton();
        updateProgress();
    }

    public void updatePlayPauseButton() {
        boolean playing = player != null && player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED && player.getPlayWhenReady();
        playView.setImageResource(playing ? R.drawable.svg_detail_listening_pause : R.drawable.svg_detail_listening_play);
    }

    /**
     * Shows position and duration, and ticks once a second while the player is playing.
     */
    public void updateProgress() {
        removeCallbacks(updateProgressAction);
        Player player = this.player;
        if (player == null) {
            seekBar.setProgress(0);
            positionTextView.setText(Util.getStringForTime(formatBuilder, formatter, 0));
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        if (duration != C.TIME_UNSET && duration > 0) {
            seekBar.setMax((int) (duration / 1000));
            durationTextView.setText(Util.getStringForTime(formatBuilder, formatter, duration));
        }
        if (!scrubbing) {
            seekBar.setProgress((int) (position / 1000));
            seekBar.setSecondaryProgress((int) (player.getBufferedPosition() / 1000));
        }
        positionTextView.setText(Util.getStringForTime(formatBuilder, formatter, position));
        int state = player.getPlaybackState();
        if (state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.getPlayWhenReady()) {
            postDelayed(updateProgressAction, 1000);
        }
    }

    public class ComponentListener implements Player.EventListener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onPlaybackStateChanged(int state) {
            updateAll();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            updateAll();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            updateProgress();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            updateProgress();
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                positionTextView.setText(Util.getStringForTime(formatBuilder, formatter, progress * 1000L));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            scrubbing = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            scrubbing = false;
            if (player != null) {
                player.seekTo(bar.getProgress() * 1000L);
            }
            updateProgress();
        }
    }
}
