/*
 * Tells DiffUtil how two ListItem lists differ, with a null list counted as size zero. Two Comment
 * items count as the same item when their commentId values match, so an edited comment shows as a
 * change rather than a removal plus an insertion. All other items, and every content check, use
 * ListItem.equals.
 */
package com.fentedex.news.newsdetail;

import androidx.recyclerview.widget.DiffUtil;

import com.fentedex.news.data.Comment;

import app.newsdetail.ListItem;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {
    public List<ListItem> newList;
    public List<ListItem> oldList;

    public DiffCallback(List<ListItem> oldList, List<ListItem> newList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldItem = oldList.get(oldItemPosition);
        ListItem newItem = newList.get(newItemPosition);
        
        if (oldItem.data instanceof Comment && newItem.data instanceof Comment) {
            Comment oldComment = (Comment) oldItem.data;
            Comment newComment = (Comment) newItem.data;
            // Calls equals on the old comment's commentId, so that id must be non-null.
            return oldComment.commentId.equals(newComment.commentId);
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }
}
