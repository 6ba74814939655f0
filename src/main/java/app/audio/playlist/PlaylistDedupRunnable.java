package app.audio.playlist;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.service.AudioPlayerService;

/**
 * Looks for a later entry with the same article id as the first entry of the play list; if one is
 * found, the first entry is moved into its place and the duplicate is removed.
 */
public class PlaylistDedupRunnable implements Runnable {

    public final AudioPlayerService.PlaybackBinder playlist;

    public PlaylistDedupRunnable(final AudioPlayerService.PlaybackBinder playlist) {
        this.playlist = playlist;
    }

    @Override
    public void run() {
        final int count = playlist.playlist.getSize();
        final Object currTag = playlist.playlist.getMediaSource(0).getTag();
        // A first entry without a ListArticle tag gets "", which a later entry matches only if its
        // id is also "".
        final String currId = currTag instanceof ListArticle ? ((ListArticle) currTag).id : "";
        // Starts at 1 so the first entry never matches itself; break handles only the first
        // duplicate.
        for (int i = 1; i < count; i++) {
            final Object testTag = playlist.playlist.getMediaSource(i).getTag();
            if (testTag instanceof ListArticle && ((ListArticle) testTag).id.equals(currId)) {
                playlist.playlist.moveMediaSource(0, i - 1);
                playlist.playlist.removeMediaSource(i);
                break;
            }
        }
    }

}
