/*
 * Drag-only ItemTouchHelper callback that reports vertical moves to an ItemMoveListener.
 * Long-press drag is off, so a drag starts only when the caller triggers it, for example through
 * ItemTouchHelper.startDrag. Swiping is never enabled.
 */
package com.fentedex.news.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.ItemMoveListener;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public ItemMoveListener moveListener;

    public ItemTouchCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // ACTION_STATE_IDLE is 0, so passing it as the swipe flags allows no swipe direction.
        return makeMovementFlags(dragFlags, ItemTouchHelper.ACTION_STATE_IDLE);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a move between rows of different view types keeps a dragged row inside its own
        // group.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener gets the adapter positions of the dragged row and the row it moved onto.
        moveListener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }


}
