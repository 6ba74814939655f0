/*
 * Retry click handler for the playlist dialog: it switches the load layout to the loading
 * placeholder, then calls the fragment's scrollToPlayingAudio.
 */
package listening.audio.ui;

import android.view.View;

import com.fentedex.news.listening.activity.PlaylistListDialogFragment;

import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;

public final class PlaylistRetryListener implements CommentItem.ViewClickListener {

    public final PlaylistListDialogFragment fragment;


    public PlaylistRetryListener(PlaylistListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The placeholder goes up first, so the error view is replaced before scrollToPlayingAudio
        // runs.
        fragment.getLoadService().loadLayout.showCallback(LoadingPlaceholder.class);
        fragment.scrollToPlayingAudio();
    }
}
