/*
 * Lists background images with single selection. Recording a selected position redraws all rows.
 * Each row loads its image and shows a foreground overlay only when its adapter position equals
 * the recorded selection.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.news.publication.data.Background;
import com.news.publication.widget.CircleImage;

import java.util.List;

import app.util.ImageUtil;
import app.res.drawable.Drawable2;
import app.post.module.LayoutIds;
import app.res.drawable.ViewIds;

public class BackGroundDialogAdapter extends BaseSimpleAdapter<Background> {

    /**
     * -1 leaves every row without the overlay until the first selection is recorded.
     */
    public int selectedPosition = -1;

    public BackGroundDialogAdapter(Activity activity, @Nullable Fragment fragment, List<Background> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Background item, int position) {
        this.selectedPosition = position;
        // A whole-list refresh is needed because the previously selected row must also drop its
        // overlay.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<Background> createItemViewHolder(ViewGroup parent, int viewType) {
        return new BackGroundDialogViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_bg_image, parent, false));
    }

    public class BackGroundDialogViewHolder extends BaseViewHolder<Background> {

        public CircleImage avatar;
        public ImageView foreground;

        public BackGroundDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ViewIds.img);
            foreground = itemView.findViewById(ViewIds.forground);
        }

        @Override
        public void bind(Background item) {
            // There is no null-URL branch here, so every item's URL, null included, goes to the
            // image loader, with the same default drawable passed twice.
            if (selectedPosition == getAdapterPosition()) {
                foreground.setVisibility(View.VISIBLE);
            } else {
                foreground.setVisibility(View.GONE);
            }
            ImageUtil.loadViewImage(avatar, item.url, null, Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
        }
    }

}
