/*
 * Row holder for a SearchResultTextFor item (view type 4). It shows the item's name and attaches a
 * SearchResultForClickListener built from that item.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.core.search.adapter.SearchResultForClickListener;

import com.fentedex.news.search.data.SearchData;
import com.fentedex.news.search.data.SearchResultTextFor;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

public final class SearchResultForViewHolder extends BaseViewHolder {
    public TextView nameView;
    public SearchResultForViewHolder(@NonNull ViewGroup parent) {
        super(inflateItem(parent));
    }

    private static View inflateItem(@NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_for, parent, false);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        Objects.requireNonNull(itemView, "itemView");
        nameView = itemView.findViewById(R.id.name);
    }

    @Override
    public void onBindData(int position, @NonNull SearchData data, @Nullable List payloads) {
        // The item must be a SearchResultTextFor, because the cast runs before the null check.
        SearchResultTextFor rawData = (SearchResultTextFor) data;
        Objects.requireNonNull(rawData, "data");
        nameView.setText(rawData.getName());
        // A new listener is set on each bind, so a click always refers to the item currently
        // shown, not one from before recycling.
        itemView.setOnClickListener(new SearchResultForClickListener(rawData));
    }
}
