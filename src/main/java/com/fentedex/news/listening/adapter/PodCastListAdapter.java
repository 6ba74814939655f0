/*
 * Shows a list of follow labels in one row layout, and leaves all per-row work to
 * FollowLabelViewHolder, which receives the whole list and the position. The podCast flag given to
 * the constructor is passed on to each holder.
 */
package com.fentedex.news.listening.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.podcast.view.holder.FollowLabelViewHolder;

public class PodCastListAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * Null until a caller assigns it, and getItemCount treats null as an empty list.
     */
    public List<FollowLabelData> dataList;
    public boolean podCast;

    public PodCastListAdapter(Activity activity, boolean podCast) {
        this.activity = activity;
        this.podCast = podCast;
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type, so every holder built here can be reused for any position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FollowLabelViewHolder) holder).bind(dataList, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FollowLabelViewHolder holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast_category, parent, false);
        // Each holder gets the activity and the podCast flag fixed when the adapter was built.
        holder = new FollowLabelViewHolder(activity,podCast , view);
        return holder;
    }

    /**
     * Empty payloads go to super, which in RecyclerView.Adapter calls the two-argument
     * onBindViewHolder; non-empty payloads bind directly. The payload contents are never read, so
     * both paths end in the same full bind(dataList, position).
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        FollowLabelViewHolder labelViewHolder = (FollowLabelViewHolder) holder;
        if (payloads.isEmpty()) {
            super.onBindViewHolder(labelViewHolder, position, payloads);
        } else {
            labelViewHolder.bind(dataList, position);
        }
    }
}
