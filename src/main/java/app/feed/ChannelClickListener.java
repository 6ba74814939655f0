/*
 * Handles a click on a channel row: outside edit mode, it marks that channel as chosen and asks
 * the adapter's activity to save channels and close.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelItem;

public class ChannelClickListener implements View.OnClickListener {
    private final ChannelListAdapter.ChannelHolder holder;

    public ChannelClickListener(ChannelListAdapter.ChannelHolder holder, ChannelListAdapter channelListAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.editMode || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // One is subtracted from the adapter position, so the row at position 1 becomes channel 0.
        // A row with NO_POSITION was already rejected above.
        ChannelItem.setChosenChannel(holder.getAdapterPosition() - 1);
        holder.adapter.activity.saveChannelsAndExit();
    }
}
