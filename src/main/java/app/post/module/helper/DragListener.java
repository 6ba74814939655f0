package app.post.module.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What the drag helper of the photo grid asks of its adapter.
 */
public interface DragListener {

    void onItemMove(int fromPosition, int toPosition);

    void onItemSwiped(int position);

    boolean isDraggable(RecyclerView.ViewHolder viewHolder);
}
