/*
 * Adapter for the row of recently searched people. Each SearchAutoComplete item becomes a logo and
 * a name: the logo is loaded through FollowManager, and a RecentPeopleClickListener is attached on
 * every bind. As a ListAdapter, it gets a whole new list from callers through submitList, and
 * DiffUtil works out the changes using the callback below.
 */
package com.fentedex.news.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.follow2.FollowManager;
import app.module.core.search.adapter.RecentPeopleClickListener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.transsnet.news.more.ngblog.R;

import java.util.Objects;

public final class RecentPeopleAdapter extends ListAdapter<SearchAutoComplete, RecentPeopleAdapter.MyViewHolder> {

    public RecentPeopleAdapter() {
        super(new DiffUtil.ItemCallback<SearchAutoComplete>() {
            @Override
            public boolean areItemsTheSame(@NonNull SearchAutoComplete oldItem, @NonNull SearchAutoComplete newItem) {
                // Two entries are the same person when their ids match. TextUtils.equals treats
                // two null ids as equal, so entries without ids match each other.
                return TextUtils.equals(oldItem.getId(), newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull SearchAutoComplete oldItem, @NonNull SearchAutoComplete newItem) {
                // Content equality relies on SearchAutoComplete.equals. When it reports a
                // difference for the same id, that row is rebound in place.
                return Objects.equals(oldItem, newItem);
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search_people_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SearchAutoComplete item = getItem(position);
        FollowManager followManager = FollowManager.getInstance();
        // A fresh FollowLabelData carries only name, logo and user type into loadLogo, with
        // ic_follow_default as the fallback image.
        FollowLabelData labelData = new FollowLabelData();
        labelData.name = item.getName();
        labelData.logo = item.getLogo();
        labelData.followType = item.getUserType();
        followManager.loadLogo(holder.logoView, labelData, R.drawable.ic_follow_default);
        holder.nameView.setText(item.getName());

        // The listener is recreated on every bind, so it always holds the item this holder
        // currently shows.
        holder.itemView.setOnClickListener(new RecentPeopleClickListener(holder, item));
    }

    public static final class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView logoView;
        public final TextView nameView;


        public MyViewHolder(View itemView) {
            super(requireItemView(itemView));

            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        private static View requireItemView(View itemView) {
            return Objects.requireNonNull(itemView, "itemView");
        }
    }


}
