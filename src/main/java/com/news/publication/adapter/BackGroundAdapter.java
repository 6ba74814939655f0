/*
 * Grid of background choices in which one entry at a time is marked selected. A selection call
 * records the position and redraws all rows. A row whose background has no image URL shows an
 * empty placeholder. Other rows load their image and show a foreground overlay only when they are
 * the selected row.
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

public class BackGroundAdapter extends BaseSimpleAdapter<Background> {

    /**
     * Adapter position of the chosen background; -1 matches no row, so no overlay shows until a
     * selection is made.
     */
    public int selectedPosition = -1;

    public BackGroundAdapter(Activity activity, @Nullable Fragment fragment, List<Background> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Background item, int position) {
        // Every row is redrawn, not just the old and new ones, because the previous selection is
        // not kept. For example, moving from 2 to 5 must also hide the overlay on row 2.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<Background> createItemViewHolder(ViewGroup parent, int viewType) {
        return new BackGroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_post_text_background, parent, false));
    }

    public class BackGroundViewHolder extends BaseViewHolder<Background> {

        public CircleImage avatar;
        public ImageView foreground;
        public ImageView empty;

        public BackGroundViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(ViewIds.img);
            foreground = itemView.findViewById(ViewIds.forground);
            empty = itemView.findViewById(ViewIds.empty);
        }

        @Override
        public void bind(Background item) {
            // Rows with a null URL clear the image and never show the overlay, even when they are
            // the selected position.
            if (item.url == null) {
                avatar.setImageDrawable(null);
                empty.setVisibility(View.VISIBLE);
                foreground.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.GONE);
                if (selectedPosition == getAdapterPosition()) {
                    foreground.setVisibility(View.VISIBLE);
                } else {
                    foreground.setVisibility(View.GONE);
                }
                ImageUtil.loadViewImage(avatar, item.url, null, Drawable2.post_ic_follow_default, Drawable2.post_ic_follow_default);
            }
        }
    }

}
