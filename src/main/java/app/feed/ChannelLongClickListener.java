/*
 * Starts a drag of a channel row on long press by passing the holder to the adapter's listener.
 * Locked channels are skipped. It returns true in every case, so the press is always consumed.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelData;

public class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelListAdapter.ChannelHolder holder;

    public ChannelLongClickListener(ChannelListAdapter.ChannelHolder holder, ChannelListAdapter channelListAdapter) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Same position-to-index offset of one as the hide listener.
            ChannelData data = holder.adapter.channels.get(holder.getAdapterPosition() - 1);
            // Locked channels cannot be dragged.
            if (data.lock) {
                return true;
            }
            holder.adapter.listener.onHolderAction(holder.holder);
        }
        return true;
    }
}
