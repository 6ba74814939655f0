/*
 * Row holder that embeds a nested list of recently searched people (view type 0). It owns one
 * RecentPeopleAdapter and feeds it the peoples of a RecentSearchPeople item.
 */
package com.fentedex.news.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.news.search.data.RecentSearchPeople;
import com.fentedex.news.search.data.SearchData;
import com.fentedex.news.widget.FollowListRecyclerView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RecentPeopleViewHolder extends BaseViewHolder {
    public FollowListRecyclerView peopleList;
    public RecentPeopleAdapter adapter;

    public RecentPeopleViewHolder(@NonNull ViewGroup parent) {
        super(inflateItem(parent));
        // The adapter is created after super returns. initViews runs inside the super constructor,
        // so it cannot use the adapter yet.
        adapter = new RecentPeopleAdapter();
    }

    private static View inflateItem(@NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search_people, parent, false);
    }

    @Override
    public void initViews(@NonNull View itemView) {
        Objects.requireNonNull(itemView, "itemView");
        peopleList = itemView.findViewById(R.id.ry_people);

    }

    @Override
    public void onBindData(int position, @NonNull SearchData data, @Nullable List payloads) {
        RecentSearchPeople rawData = (RecentSearchPeople) data;
        Objects.requireNonNull(rawData, "data");

        // A full bind attaches the adapter and submits a copy of the list. A partial bind, such as
        // the history_change payload from SearchAdapter, only submits, so the nested adapter diffs
        // without being reset. Copying matters because ListAdapter ignores a resubmitted list that
        // is the same instance.
        if (payloads == null || payloads.isEmpty()) {
            peopleList.setAdapter(adapter);
            adapter.submitList(new ArrayList<>(rawData.peoples));
        } else {
            adapter.submitList(new ArrayList<>(rawData.peoples));
        }
    }
}
