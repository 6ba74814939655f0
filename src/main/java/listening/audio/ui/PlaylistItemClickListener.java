/*
 * Click handler for one playlist row. It disables the row, then opens the podcast detail screen
 * for the row's audio unless the connected player already has that audio in its queue.
 */
package listening.audio.ui;

import android.view.View;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.activity.PlaylistListDialogFragment;
import com.fentedex.news.listening.activity.PodcastDetailActivity;

import listening.audio.AudioPlayer;
import app.audio.service.AudioPlayerConnector;

public final class PlaylistItemClickListener implements View.OnClickListener {

    public final PlaylistListDialogFragment.AudioItemViewHolder holder;

    public final PlaylistListDialogFragment.PlaylistAdapter adapter;

    public final AudioVO audio;


    public PlaylistItemClickListener(PlaylistListDialogFragment.AudioItemViewHolder holder,
            PlaylistListDialogFragment.PlaylistAdapter adapter, AudioVO audio) {

        this.holder = holder;
        this.adapter = adapter;
        this.audio = audio;
    }

    @Override
    public final void onClick(View view) {
        // Disabling comes before any check, so the row is disabled whether or not the detail
        // screen is launched.
        holder.itemView.setEnabled(false);
        // The connector's player can be null, and in that case the queue check is skipped and the
        // detail screen is always launched.
        AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
        if (player != null && player.isAudioInQueue(audio.id)) {
            return;
        }
        PodcastDetailActivity.PodcastIntentLauncher.launchWithAudio(view.getContext(), audio);
    }
}
