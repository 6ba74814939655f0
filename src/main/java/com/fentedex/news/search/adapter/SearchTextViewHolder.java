/*
 * Binds one text row of search suggestions. The row layout is inflated, initViews looks up its
 * icon, label and delete views, and onBindData fills them from a SearchAutoComplete according to
 * its numeric type. A SearchTextClickListener with action code 0 goes on the delete icon and one
 * with code 1 goes on the whole row.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.search.data.SearchAutoComplete;
import com.fentedex.news.search.data.SearchData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import unnamed.SearchTextClickListener;

public final class SearchTextViewHolder extends BaseViewHolder {

    public AppCompatImageView logoView;
    public TextView nameView;
    public AppCompatImageView deleteView;

    public SearchTextViewHolder(ViewGroup parent) {
        super(createItemView(parent));
    }

    private static View createItemView(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_text, parent, false);
        return inflate;
    }

    @Override
    public void initViews(View view) {
        this.logoView = (AppCompatImageView) view.findViewById(R.id.logo);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.deleteView = (AppCompatImageView) view.findViewById(R.id.delete);
    }

    @Override
    public void onBindData(int position, final SearchData item, List payloads) {
        // The cast requires every item routed to this holder to be a SearchAutoComplete; any other
        // SearchData subtype throws ClassCastException here.
        final SearchAutoComplete searchData = (SearchAutoComplete) item;
        // Types other than 0, 1, 2 and 11 match no case, so the label, icon and delete visibility
        // keep whatever an earlier bind of this holder left there.
        switch (searchData.getType()) {
            case 0:
                // history entry, which can be deleted
                this.nameView.setText(searchData.getName());
                this.deleteView.setVisibility(View.VISIBLE);
                this.deleteView.setOnClickListener(new SearchTextClickListener(0, searchData));
                this.logoView.setImageResource(R.drawable.ic_hist);
                break;
            case 1:
            case 2:
            case 11:
                this.nameView.setText(searchData.getName());
                this.deleteView.setVisibility(View.GONE);
                this.logoView.setImageResource(R.drawable.ic_discover_grey_16dp);
                break;
        }

        // This is set after the switch, so every type, listed or not, gets a row click with code 1
        // carrying this item.
        this.itemView.setOnClickListener(new SearchTextClickListener(1, searchData));
    }
}
