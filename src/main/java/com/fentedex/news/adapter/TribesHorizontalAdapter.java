/*
 * Declares a RecyclerView adapter whose rows are TribeViewHolder instances inflated from the
 * trends-for-you item layout.
 */
package com.fentedex.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.transsnet.news.more.ngblog.R;

public class TribesHorizontalAdapter extends RecyclerView.Adapter {
    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TribeViewHolder.
        TribeViewHolder tribeViewHolder = (TribeViewHolder) holder;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses layout_trends_for_you_item for each tribe row.
        return new TribeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_trends_for_you_item,parent,false));
    }

    public class TribeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TribeViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
