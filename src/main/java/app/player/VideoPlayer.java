/*
 * Builds a SimpleExoPlayer through AppUtils.createExoPlayer from an adaptive track selector,
 * default renderers and the inner load control. It also ties the window's keep-screen-on flag to
 * resume and pause. The callback gets both player events and video size events. The player starts
 * paused with repeat mode 2, and resume prepares it only when it is idle.
 */
package app.player;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.offline.select.AppUtils;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;

public class VideoPlayer {

    public interface PlayerCallback extends Player.EventListener, VideoListener {
    }

    /**
     * Static, so a single cache reference is shared by every VideoPlayer in the process.
     */
    public static SimpleCache cache;

    public final Activity activity;

    @Nullable
    public SimpleExoPlayer player;

    public PlayerCallback callback;

    public MediaSource trackSelection;
    public String contentId;

    public PlayTimeTracker progressTracker;

    /**
     * Created before the player and passed to createExoPlayer in the load-control position.
     */
    public AdaptiveSelector bandwidthMeter;

    /**
     * The callback is registered twice: once with addListener() and once with addVideoListener().
     */
    public VideoPlayer(final Activity activity, PlayerCallback listener) {
        this.callback = listener;
        this.activity = activity;
        // The adaptive factory feeds the track selector, which createExoPlayer receives with the
        // renderers factory and load control.
        final com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory factory = new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        final DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(activity);
        bandwidthMeter = new AdaptiveSelector();
        player = AppUtils.createExoPlayer(activity, renderersFactory, trackSelector, bandwidthMeter);
        player.addListener(callback);
        player.addVideoListener(callback); // change video size
        player.setRepeatMode(2);
        // Playback stays paused until resume sets play-when-ready.
        player.setPlayWhenReady(false);
    }

    /**
     * A missing player reports idle, so callers never need a null check.
     */
    public int getPlaybackState() {
        if(player != null) {
            return player.getPlaybackState();
        }
        return Player.STATE_IDLE;
    }

    /**
     * Playing means neither ended nor idle, and getPlayWhenReady() must also be true.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlaybackState() != Player.STATE_IDLE && player.getPlayWhenReady();
    }

    /**
     * The keep-screen-on flag is cleared first so the display may sleep while paused; with no
     * player only the flag changes.
     */
    public void pause() {
        if(activity != null){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(player != null){
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Keep-screen-on is set even when there is no player, before the early return.
     */
    public void resume() {
        if(activity != null){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(player == null){
            return;
        }
        player.setPlayWhenReady(true);
        // Only an idle player is also prepared again after setPlayWhenReady(true).
        if(getPlaybackState() == Player.STATE_IDLE){
            player.prepare();
        }
    }

    /**
     * Inner class, so each instance holds its VideoPlayer. shouldContinueLoading() only forwards to super.
     */
    public class AdaptiveSelector extends com.google.android.exoplayer2.DefaultLoadControl {

        @Override
        public boolean shouldContinueLoading(long playbackPositionUs, long currentPlaylistDurationMs, float effectivePlaybackSpeed) {
            // Arguments pass through unchanged, so loading decisions are exactly those of
            // DefaultLoadControl.
            return super.shouldContinueLoading(playbackPositionUs, currentPlaylistDurationMs, effectivePlaybackSpeed);
        }
    }

}
