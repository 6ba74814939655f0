package app.player;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import app.offline.select.AppUtils;
import u.i.b.d.i1.w_2;
import u.i.b.d.m1.i0.v_2;
import u.i.b.d.o1.r_2;
import u.i.b.d.p0;
import u.i.b.d.v0;
import u.i.b.d.y_2;

public class VideoPlayer {

    public interface PlayerCallback extends p0.a, r_2 {
    }

    public static v_2 cache;

    public final Activity activity;

    @Nullable
    public v0 player;

    public PlayerCallback callback;

    public w_2 trackSelection;
    public String contentId;

    public PlayTimeTracker progressTracker;

    public AdaptiveSelector bandwidthMeter;

    /**
     * The callback is registered twice: once with a() and once in player.f.
     */
    public VideoPlayer(final Activity activity, PlayerCallback listener) {
        this.callback = listener;
        this.activity = activity;
        final u.i.b.d.k1.a.d factory = new u.i.b.d.k1.a.d();
        final DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);
        final y_2 renderersFactory = new y_2(activity);
        bandwidthMeter = new AdaptiveSelector();
        player = AppUtils.createExoPlayer(activity, renderersFactory, trackSelector, bandwidthMeter);
        player.a(callback);
        player.f.add(callback); // change video size
        player.setRepeatMode(2);
        player.b(false);
    }

    /**
     * Without a player this reports 1, the idle code that isPlaying and the tracker treat as
     * stopped.
     */
    public int getPlaybackState() {
        if(player != null) {
            return player.getPlaybackState();
        }
        return 1;
    }

    /**
     * Playing means neither ended nor idle, and w() must also be true.
     */
    public boolean isPlaying() {
        // 4 = ended, 1 = idle
        return player != null && player.getPlaybackState() != 4
                && player.getPlaybackState() != 1 && player.w();
    }

    public void pause() {
        // The screen flag is cleared before the player null check, so it is dropped even without a
        // player.
        if(activity != null){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(player != null){
            player.b(false);
        }
    }

    public void resume() {
        if(activity != null){
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(player == null){
            return;
        }
        player.b(true);
        // Only an idle player also gets B() after b(true).
        if(getPlaybackState() == 1){
            player.B();
        }
    }

    /**
     * Inner class, so each instance holds its VideoPlayer. a() only forwards to super.
     */
    public class AdaptiveSelector extends u.i.b.d.w_2 {

        @Override
        public boolean a(long currentPlaylistDurationMs, float effectivePlaybackSpeed) {
            return super.a(currentPlaylistDurationMs, effectivePlaybackSpeed);
        }
    }

}
