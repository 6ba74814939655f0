/*
 * Top-level adapter for the search screen: a ListAdapter over mixed SearchData items. Each item's
 * getViewType picks one of six row holders, and binding is handed to BaseViewHolder.bindData with
 * or without payloads. The diff callback treats every RecentSearchPeople as the same row, so
 * history updates arrive as a payload change rather than as a remove and an insert.
 */
package com.fentedex.news.search.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.fentedex.news.search.data.RecentSearchPeople;
import com.fentedex.news.search.data.SearchData;

import java.util.List;

public final class SearchAdapter extends ListAdapter<SearchData, BaseViewHolder> {

    public SearchAdapter() {
        super(new DiffUtil.ItemCallback<SearchData>() {
            @Override
            public boolean areItemsTheSame(@NonNull SearchData oldItem, @NonNull SearchData newItem) {
                // Any two RecentSearchPeople count as the same row whatever their contents, so
                // that row is updated in place. All other items are matched by equals.
                if (oldItem instanceof RecentSearchPeople && newItem instanceof RecentSearchPeople) {
                    return true;
                }
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull SearchData oldItem, @NonNull SearchData newItem) {
                return oldItem.equals(newItem);
            }

            @Nullable
            @Override
            public Object getChangePayload(@NonNull SearchData oldItem, @NonNull SearchData newItem) {
                // DiffUtil asks for a payload only when items match but their contents differ. For
                // the people row this yields history_change, which makes RecentPeopleViewHolder
                // only resubmit its list. Other types get the default null payload and a full
                // rebind.
                if (oldItem instanceof RecentSearchPeople && newItem instanceof RecentSearchPeople) {
                    return "history_change";
                }
                return super.getChangePayload(oldItem, newItem);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view types come from SearchData.getViewType()
        switch (viewType) {
            case 0: {
                return new RecentPeopleViewHolder(parent);
            }

            case 1: {
                return new HotSearchTitleViewHolder(parent);
            }

            case 2: {
                return new SearchTextViewHolder(parent);
            }

            case 3: {
                return new SearchPeopleViewHolder(parent);
            }

            case 4: {
                return new SearchResultForViewHolder(parent);
            }

            case 5: {
                return new RecentTitleViewHolder(parent);
            }
            default:
                break;
        }
        // Any view type outside 0 to 5 falls back to EmptyHolder.
        return new EmptyHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindData(position, getItem(position), null);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        holder.bindData(position, getItem(position), payloads);
    }
}
