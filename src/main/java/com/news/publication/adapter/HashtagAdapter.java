/*
 * Shows hashtag search results, one row per result, with the tag name prefixed by a hash sign.
 * Selection calls change nothing, and no per-row state is kept.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.news.publication.data.SearchResult;

import java.util.List;

import app.post.module.LayoutIds;
import app.res.drawable.ViewIds;

public class HashtagAdapter extends BaseSimpleAdapter<SearchResult> {


    public HashtagAdapter(Activity activity, @Nullable Fragment fragment, List<SearchResult> items) {
        super(activity, fragment, items);
    }

    @Override
    public void bindItem(SearchResult item, int position) {

    }

    @Override
    public BaseViewHolder<SearchResult> createItemViewHolder(ViewGroup parent, int viewType) {
        return new HashtagViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.post_item_search_topic, parent, false));
    }

    /**
     * The holder is static because binding uses only the item passed in.
     */
    public static class HashtagViewHolder extends BaseViewHolder<SearchResult> {

        public ImageView icon;
        public TextView nameView;

        public HashtagViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.image);
            nameView = itemView.findViewById(ViewIds.name);
        }

        @Override
        public void bind(SearchResult item) {
            // For example, tag "news" becomes "#news"; a null tag yields "#null", since %s prints
            // null as text.
            nameView.setText(String.format("#%s", item.tag));
        }

    }

}
