/*
 * Binds a row with no content of its own. Every BaseViewHolder hook here is empty, so the row
 * shows only what its layout inflates and changes neither on bind nor on payload updates, whatever
 * TypedItem it is given.
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.TypedItem;

public class EmptyViewHolder extends BaseViewHolder<TypedItem> {

    public EmptyViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
    }

    @Override
    public void bindPayload(int position, ArticleListView listView, List<Object> payloads) {

    }

    @Override
    public void bindExtraViews() {
    }
}
