/*
 * Moves a shown channel into the hidden section of the channel list when its hide control is
 * tapped. It keeps the adapter's chosen index, shown count and the saved channel order in step.
 * For this holder, adapter position p maps to channels index p - 1.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;

public class ChannelHideClickListener implements View.OnClickListener{
    public final ChannelListAdapter.ChannelHolder holder;

    public ChannelHideClickListener(ChannelListAdapter.ChannelHolder holder, ChannelListAdapter channelListAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        ChannelData data = holder.adapter.channels.get(holder.getAdapterPosition() - 1);
        // Hiding the chosen channel resets the choice to index 0. Hiding one before it shifts the
        // choice down, e.g. chosen 3, hiding index 1, gives chosen 2.
        if (holder.getAdapterPosition() - 1 == holder.adapter.chosenIndex) {
            holder.adapter.chosenIndex = 0;
            ChannelItem.setChosenChannel(0);
        } else if (holder.getAdapterPosition() - 1 < holder.adapter.chosenIndex) {
            holder.adapter.chosenIndex--;
            ChannelItem.setChosenChannel(holder.adapter.chosenIndex);
        }
        data.show = false;
        // Once decremented, shownCount is the index of the first hidden entry, so the channel goes
        // to the head of the hidden section.
        holder.adapter.shownCount--;
        holder.adapter.channels.remove(holder.getAdapterPosition() - 1);
        holder.adapter.channels.add(holder.adapter.shownCount, data);
        holder.adapter.notifyItemChanged(holder.adapter.chosenIndex + 1);
        holder.adapter.notifyItemRemoved(holder.getAdapterPosition());
        // Hidden rows sit at adapter position index + 2, the same offset the show listener uses,
        // so index shownCount is row shownCount + 2.
        holder.adapter.notifyItemInserted(holder.adapter.shownCount + 2);
        ChannelItem.setChannelItems(holder.adapter.channels);

    }
}
