/*
 * Fallback row holder for view types the search adapter does not recognize; it inflates empty_item
 * and shows nothing from its item.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Objects;

public final class EmptyHolder extends BaseViewHolder {

    public EmptyHolder(@NonNull ViewGroup parent) {
        super(inflateItem(parent));
    }

    private static View inflateItem(@NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_item, parent, false);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        Objects.requireNonNull(itemView, "itemView");
    }

    @Override
    public void onBindData(int position, @NonNull SearchData data, @Nullable List payloads) {
        // The item must be a SearchAutoComplete, because the cast runs before the null check. No
        // view is updated from it.
        SearchAutoComplete rawData = (SearchAutoComplete) data;
        Objects.requireNonNull(rawData, "data");
    }
}
