/*
 * Abstract RecyclerView holder for lists that bind by adapter position only: each subclass fills
 * its own views in onBindItem(position).
 */
package com.fentedex.news.adapter.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SaveOrHistoryViewHolder extends RecyclerView.ViewHolder {

    public SaveOrHistoryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindItem(int position);
}
