package listening.audio;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.fentedex.news.data.ListArticle;

import java.util.List;

import u.i.b.d.m0;
import u.i.b.d.p0;
import u.i.b.d.w0;

/**
 * Playback contract used by the listening screens; playlists and articles are passed with an
 * author id.
 */
public interface AudioPlayer {
    boolean isPrepared();

    void setPlaylist(String authorId, List<ListArticle> data);

    void setPlaylistWithAutoPlay(String authorId, List<ListArticle> data, boolean playNow);

    String getCurrentAudioId();

    void addPlayerListener(p0.a listener);

    void removePlayerListener(p0.a listener);

    boolean next();

    void setRepeatMode(int observeRepeatMode);

    void playArticle(String authorId, ListArticle audio);

    int getAudioSessionId();

    boolean isLoading();


    boolean isPlaying();

    int getRepeatMode();

    boolean isAudioInQueue(String audioId);

    String getCurrentPlaylistId();

    /**
     * Nullable, so callers must check the result before use.
     */
    @Nullable
    ListArticle getCurrentArticle();


    List<ListArticle> getPlaylist();

    void clearPlaylist();

    w0 getTimeline();

    void seekToWindow(int windowIndex, long positionMs);

    Looper getPlaybackLooper();

    p0 getPlayer();

    String getPlayListName();

    void addCompletionListener(PlaybackCompletionListener listener);

    void setSpeed(int positionInt);

    int getPlaybackState();

    void pause();

    void play();

    void prepare();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();

    void release();

    m0 getTrackSelector();
}
