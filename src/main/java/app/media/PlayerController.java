/*
 * Exposes one process-wide controller that forwards playback commands to the VideoPlaybackManager
 * created with it. obtain builds the controller lazily. release tears the manager down and clears
 * instance, so the next obtain starts a fresh controller, while every call on the old object does
 * nothing.
 */
package app.media;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Player;
import com.news.player.widget.BaseVideoView;

public class PlayerController {

    /**
     * Setting this to false makes the next pause do nothing. pause always restores it to true, so
     * the skip lasts for one call only.
     */
    public boolean enabled = true;
    public static PlayerController instance;
    public VideoPlaybackManager playerHolder;

    public PlayerController(Application application) {
        playerHolder = new VideoPlaybackManager(application);
    }


    @NonNull
    public static PlayerController obtain(Application application) {
        if (instance == null) {
            synchronized (PlayerController.class) {
                if (instance == null) {
                    instance = new PlayerController(application);
                }
            }
        }
        return instance;
    }

    public void pause() {
        if (playerHolder != null) {
            if (enabled) {
                if (playerHolder.currentTask != null) {
                    playerHolder.currentTask.cancel(true);
                }
                // Pauses only playback that is actually running: not ended, not idle and set to
                // play. pendingResume then records that playback was interrupted.
                if (playerHolder.player != null && playerHolder.player.getPlaybackState() != Player.STATE_ENDED
                        && playerHolder.player.getPlaybackState() != Player.STATE_IDLE && playerHolder.player.getPlayWhenReady()) {
                    playerHolder.pendingResume = true;
                    playerHolder.player.setPlayWhenReady(false);
                    // Progress is saved after playWhenReady is cleared, and the state change is
                    // then reported as not playing.
                    playerHolder.saveProgress();
                    playerHolder.onPlaybackStateChanged(false, playerHolder.player.getPlaybackState());
                }
            }
        }
        enabled = true;
    }

    public void release() {
        if (playerHolder != null) {
            playerHolder.pausedByNetwork = false;
            playerHolder.saveProgress();
            // unregisterReceiver throws if the receiver is not registered; the field is cleared on
            // both paths.
            if (playerHolder.networkReceiver != null && playerHolder.networkReceiver != null) {
                try {
                    playerHolder.application.unregisterReceiver(playerHolder.networkReceiver);
                    playerHolder.networkReceiver = null;
                } catch (Exception ignored) {
                    playerHolder.networkReceiver = null;
                }
            }
            // The view is unbound before the player is released.
            if (playerHolder.currentView != null) {
                playerHolder.currentView.unbindPlayer();
            }
            if (playerHolder.player != null) {
                playerHolder.player.release();
            }
            playerHolder.playViewListener = null;
            // Clearing both references makes this controller do nothing and lets obtain create a
            // new one.
            playerHolder = null;
            instance = null;
        }
    }

    public void start() {
        if (playerHolder != null) playerHolder.release();
    }

    public void stop() {
        if (playerHolder != null) playerHolder.resume();
    }

    public void play(String vid, String playURL, BaseVideoView videoView) {
        if (playerHolder != null) playerHolder.play(vid, playURL, videoView);
    }


    public boolean isPlaying() {
        // False after release or when no view is bound.
        return playerHolder != null && playerHolder.currentView != null && playerHolder.currentView.isPlaying();
    }

    public void setMobileConfirmed(boolean confirmed) {
        if (playerHolder != null) {
            playerHolder.mobileConfirmed = confirmed;
        }
    }
}
