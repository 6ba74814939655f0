/*
 * Row holder for the hot-search heading (view type 1). It inflates item_search_title and keeps
 * references to its name, logo and delete views.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.search.data.HotSearchTitle;
import com.fentedex.news.search.data.SearchData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

public final class HotSearchTitleViewHolder extends BaseViewHolder {
    public TextView nameView;
    public AppCompatImageView logoView;
    public AppCompatImageView deleteView;

    public HotSearchTitleViewHolder(@NonNull ViewGroup parent) {
        super(inflateItem(parent));
    }

    private static View inflateItem(@NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_title, parent, false);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        Objects.requireNonNull(itemView, "itemView");
        // These three views are only looked up here. Binding below writes none of them, so any
        // text or image they show comes from the layout itself.
        logoView = itemView.findViewById(R.id.logo);
        nameView = itemView.findViewById(R.id.tv_name);
        deleteView = itemView.findViewById(R.id.delete);

    }

    @Override
    public void onBindData(int position, @NonNull SearchData data, @Nullable List payloads) {
        // The item is expected to be a HotSearchTitle; the cast and the null check are the whole
        // bind.
        HotSearchTitle rawData = (HotSearchTitle) data;
        Objects.requireNonNull(rawData, "data");
    }
}
