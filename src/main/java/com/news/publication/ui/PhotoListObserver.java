package com.news.publication.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the post button in step with the chosen photos as tiles are added, removed or moved.
 */
public final class PhotoListObserver extends RecyclerView.AdapterDataObserver {
    public final PostPhotosActivity activity;

    public PhotoListObserver(PostPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateSubmitButton();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        activity.updateSubmitButton();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        activity.updateSubmitButton();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        activity.updateSubmitButton();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        activity.updateSubmitButton();
    }
}
