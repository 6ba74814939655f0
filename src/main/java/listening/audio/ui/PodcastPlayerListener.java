/*
 * Runs once an AudioPlayer is connected for the podcast detail screen. It binds the on-screen
 * controls and the activity's listener to the player and applies the activity's sort order. It
 * then starts this screen's audio unless that audio is already current or queued. Starting
 * converts the AudioVO to a ListArticle, passes it to playArticle with the publisher's author id,
 * calls play, and scrolls an open playlist dialog to the playing item.
 */
package listening.audio.ui;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.activity.PlaylistListDialogFragment;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.listening.widget.PlayerControlView;

import app.core.news.IdRes;
import listening.audio.AudioPlayer;
import app.audio.service.AudioPlayerConnector;
import app.chat.helper.AppHelper;

public final class PodcastPlayerListener implements AudioPlayerConnector.PlayerConnectedCallback {

    public final PodcastDetailActivity activity;

    public final AudioVO audio;


    public PodcastPlayerListener(PodcastDetailActivity activity, AudioVO audio) {

        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public final void onPlayerReady(@NonNull AudioPlayer it) {
        PlayerControlView playerControl = (PlayerControlView) activity.findViewCached(IdRes.playerControl);
        playerControl.setPlayer(it.getPlayer());

        // Removing before adding keeps the listener registered only once if this callback runs
        // again for the same player.
        it.getPlayer().removeListener(activity.playerListener);
        it.getPlayer().addListener(activity.playerListener);

        // A sortType of 0 or less leaves the player's order mode unchanged.
        if (activity.sortType > 0) {
            it.setOrderMode(activity.sortType);
        }

        // Intrinsics.areEqual is null-safe, so a null current id simply does not match.
        if (Intrinsics.areEqual(it.getCurrentAudioId(), audio.id)) {
            return;
        }

        if (it.isAudioInQueue(audio.id)) {
            return;
        }


        ArticleSource publisher = audio.publisher;
        // Without a publisher, the literal string "null" is passed as the author id, not a null
        // reference.
        String authorId = publisher == null ? "null" : publisher.authorId;
        ListArticle article = AppHelper.audioToArticle(audio);
        it.playArticle(authorId, article);
        it.play();
        PlaylistListDialogFragment playlistDialog = activity.playlistDialog;
        if (playlistDialog != null) {
            playlistDialog.scrollToPlayingAudio();
        }

    }
}
