/*
 * Shows location search results, each row holding the location's name and its detail line.
 * Selection calls change nothing.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.Location;

import java.util.List;

import app.post.module.LayoutIds;
import app.res.drawable.ViewIds;

public class LocationAdapter extends BaseSimpleAdapter<Location> {


    public LocationAdapter(Activity activity, @Nullable Fragment fragment, List<Location> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(Location item, int position) {

    }

    @Override
    public BaseViewHolder<Location> createItemViewHolder(ViewGroup parent, int viewType) {
        return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_search_locaiton, parent, false));
    }

    /**
     * The holder looks up its two text views once at creation, so binding only sets text.
     */
    public static class LocationViewHolder extends BaseViewHolder<Location> {

        public TextView nameView;
        public TextView detailView;


        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.name);
            detailView = itemView.findViewById(ViewIds.desc);
        }

        @Override
        public void bind(Location item) {
            // Both fields are set on every bind, so a recycled row never keeps text from its
            // previous location.
            nameView.setText(item.name);
            detailView.setText(item.detail);
        }
    }
}
