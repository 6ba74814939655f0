package app.video.player.view;

import com.google.android.exoplayer2.ui.PlayerView;
import com.news.player.widget.BaseVideoView;

import app.media.CacheCallback;
import app.stub.api.StubCallback;
import app.stub.api.StubListener;

/**
 * A view the shared VideoPlaybackManager plays into: it takes the player on bindPlayer, gives it
 * back on unbindPlayer, and hands out the listeners that hear about playback.
 */
public interface PlayView {

    void bindPlayer(CacheCallback cacheCallback, StubListener onPlaybackListener);

    void unbindPlayer();

    /**
     * The ExoPlayer view the player renders into; the manager moves the player between these when
     * it switches views.
     */
    PlayerView getPlayerView();

    StubCallback getPlayViewListener();

    BaseVideoView.PlaybackEventListener getEventListener();

    void onPlayStarted();

    void onPlayStopped();

    void setVerticalFullScreen(boolean vertical);

    boolean isPlaying();

    void reset();

    void keepScreenOn();

    void clearKeepScreenOn();
}
