package listening.audio.ui;

import android.view.View;

import com.fentedex.news.listening.activity.PlaylistListDialogFragment;

import u.a.b.c1.k0.a.a;
import app.ui.placeholder.f;

public final class PlaylistRetryListener implements a.b {

    public final PlaylistListDialogFragment fragment;


    public PlaylistRetryListener(PlaylistListDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows the placeholder state first, then calls scrollToPlayingAudio again.
     */
    @Override
    public final void a(View view) {
        fragment.getLoadService().a.b(f.class);
        fragment.scrollToPlayingAudio();
    }
}
