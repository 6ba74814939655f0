/*
 * Declares a playlist-based audio player. Callers can load or clear a queue of ListArticle items
 * tagged with an author id, and move through it by next item, index or timeline window. They can
 * read the current item, progress, duration, buffering and state, and start, pause, prepare or
 * release playback. The player also exposes its underlying Player, Timeline, PlaybackParameters
 * and playback Looper. Callers can register Player.EventListener and PlaybackCompletionListener
 * callbacks.
 */
package listening.audio;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.fentedex.news.data.ListArticle;

import java.util.List;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

public interface AudioPlayer {
    boolean isPrepared();

    void setPlaylist(String authorId, List<ListArticle> data);

    void setPlaylistWithAutoPlay(String authorId, List<ListArticle> data, boolean playNow);

    String getCurrentAudioId();

    /**
     * Listeners use the underlying Player's own callback type, so they receive that player's
     * events directly.
     */
    void addPlayerListener(Player.EventListener listener);

    void removePlayerListener(Player.EventListener listener);

    boolean next();

    void seekToIndex(int index);

    void playArticle(String authorId, ListArticle audio);

    int getPlayState();

    boolean isAudio();


    boolean isPlaying();

    int getProgressPercent();

    boolean isAudioInQueue(String audioId);

    String getCurrentPlaylistId();

    @Nullable
    ListArticle getCurrentArticle();


    List<ListArticle> getPlaylist();

    void clearPlaylist();

    Timeline getTimeline();

    void seekToWindow(int windowIndex, long positionMs);

    Looper getPlaybackLooper();

    Player getPlayer();

    String getPlayListName();

    void addCompletionListener(PlaybackCompletionListener listener);

    void setOrderMode(int mode);

    int getPlaybackState();

    void pause();

    void play();

    void prepare();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();

    void release();

    PlaybackParameters getPlaybackParameters();
}
