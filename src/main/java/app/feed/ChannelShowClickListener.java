/*
 * Moves a hidden channel back to the end of the shown section when tapped, and saves the new
 * order. Hidden rows map to channels index position - 2.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;

public class ChannelShowClickListener implements View.OnClickListener {
    public final ChannelListAdapter.OtherChannelHolder holder;

    public ChannelShowClickListener(ChannelListAdapter.OtherChannelHolder holder, ChannelListAdapter channelListAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        ChannelData data = holder.adapter.channels.get(holder.getAdapterPosition() - 2);
        data.show = true;
        holder.adapter.shownCount++;
        holder.adapter.channels.remove(holder.getAdapterPosition() - 2);
        // After the increment, shownCount - 1 is the last shown slot. With 4 shown, the channel
        // lands at index 4 and is notified as row 5.
        holder.adapter.channels.add(holder.adapter.shownCount - 1, data);
        holder.adapter.notifyItemRemoved(holder.getAdapterPosition());
        holder.adapter.notifyItemInserted(holder.adapter.shownCount);
        // When every channel is shown, the extra row at shownCount + 1 is also removed.
        if (holder.adapter.shownCount == holder.adapter.channels.size()) {
            holder.adapter.notifyItemRemoved(holder.adapter.shownCount + 1);
        }
        ChannelItem.setChannelItems(holder.adapter.channels);
    }
}
