/*
 * Handles the player's playlist button. It logs a button_click report, then builds a
 * PlaylistListDialogFragment for the list id, stores it on the host page and shows it.
 */
package com.fentedex.news.listening.activity;

import android.os.Bundle;
import android.view.View;

import app.report.Report;
import app.identity.NewsUtils;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.widget.PlayerControlView;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistClickListener implements View.OnClickListener {
    public final PodcastDetailActivity hostActivity;

    public final AudioVO audio;
    public final String listId;
    public final PlayerControlView playerControl;

    public PlaylistClickListener(PlayerControlView playerControlView,
                                 String listId, PodcastDetailActivity podcastDetailActivity, AudioVO audioVO) {

        this.playerControl = playerControlView;
        this.listId = listId;
        this.hostActivity = podcastDetailActivity;
        this.audio = audioVO;
    }

    @Override
    public final void onClick(View view) {

        Report.Builder builder = new Report.Builder();
        builder.itemId = audio.id;
        builder.sourceType = "6";
        builder.action = "button_click";
        builder.refer = "podcast_detail_playlist";
        NewsUtils.reportNewsEvent(builder.build());

        // The activity only builds this listener when the id is non-null, so the else branch is a
        // Kotlin null check that throws naming listId; the throw null after it is never reached.
        String listId = this.listId;
        if (listId != null) {
            PlaylistListDialogFragment dialog = new PlaylistListDialogFragment();
            Bundle bundle = new Bundle();
            // The dialog receives its list through the LIST_ID argument; each click creates a new
            // dialog and replaces hostActivity.playlistDialog.
            bundle.putString("LIST_ID", listId);
            dialog.setArguments(bundle);
            this.hostActivity.playlistDialog = dialog;

            // Reads the dialog back through the activity field, so the dialog shown is the one the
            // activity now references.
            final PlaylistListDialogFragment dialogFragment = this.hostActivity.playlistDialog;
            if (dialogFragment != null) {
                // Shown with the tag dialog on the activity's support fragment manager.
                dialogFragment.show(this.hostActivity.getSupportFragmentManager(), "dialog");
            }

        } else {
            Intrinsics.checkParameterIsNotNull(null, "listId");
            throw null;
        }
    }
}
