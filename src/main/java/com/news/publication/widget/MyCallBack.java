/*
 * ItemTouchHelper callback that lets a RecyclerView's items be dragged in four directions, handing
 * per-item permission and the moves and swipes to a DragListener. A dragged item is scaled to 1.1
 * when the drag starts and back to 1.0 in clearView when the interaction ends.
 */
package com.news.publication.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.post.module.helper.DragListener;

public class MyCallBack extends ItemTouchHelper.Callback {

    public DragListener dragListener;

    public MyCallBack(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        //结束拖拽 将刚才的高亮取消掉
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Items without movement flags are never picked up by the helper.
        if (!dragListener.isDraggable(viewHolder)) {
            //不可拖拽的条目 不需要移动
            return makeMovementFlags(0, 0);
        } else {
            //可拖拽的条目 上下左右均可移动
            return makeMovementFlags(15, 0);

        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder fromViewHolder, @NonNull RecyclerView.ViewHolder target) {
        //移动时  交换开始和结束的
        int fromPosition = fromViewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Dropping over a non-draggable target is refused, so fixed items keep their positions;
        // returning true tells the helper the move was applied.
        if (!dragListener.isDraggable(target)) {
            return false;
        }
        dragListener.onItemMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //点击拖拽后背高亮
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (viewHolder != null) {
                final View itemView = viewHolder.itemView;
                itemView.setScaleX(1.1f);
                itemView.setScaleY(1.1f);
            }
        }
        // Super is called after scaling so the helper's own handling still runs.
        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        dragListener.onItemSwiped(position);
    }
}
