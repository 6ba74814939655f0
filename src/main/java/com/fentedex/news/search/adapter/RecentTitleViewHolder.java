/*
 * Row holder for the recent-search heading (view type 5). It inflates item_recent_search_title and
 * wires its view-all container to a click action.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.core.search.adapter.RecentTitleClickListener;

import com.fentedex.news.search.data.RecentSearchTitle;
import com.fentedex.news.search.data.SearchData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

public final class RecentTitleViewHolder extends BaseViewHolder {
    public TextView titleView;
    public TextView viewAllView;

    public RecentTitleViewHolder(@NonNull ViewGroup parent) {
        super(inflateItem(parent));
    }

    private static View inflateItem(@NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search_title, parent, false);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        Objects.requireNonNull(itemView, "itemView");
        titleView = itemView.findViewById(R.id.tv_title);
        // titleView is looked up but never written during binding; its text comes from the layout.
        viewAllView = itemView.findViewById(R.id.view_all_container);

    }

    @Override
    public void onBindData(int position, @NonNull SearchData data, @Nullable List payloads) {
        RecentSearchTitle rawData = (RecentSearchTitle) data;
        Objects.requireNonNull(rawData, "data");

        // The same shared VIEW_ALL listener is set on every bind, so nothing item-specific reaches
        // the click. The RecentSearchTitle is only cast and null-checked.
        viewAllView.setOnClickListener(RecentTitleClickListener.VIEW_ALL);
    }
}
