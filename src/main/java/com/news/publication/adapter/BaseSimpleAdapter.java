/*
 * Base class for simple list adapters. It holds the item list and reports its size. On each bind
 * it attaches a click handler built from the adapter, the item and its position, then lets the
 * subclass holder draw the item. Subclasses supply holder creation and a per-item selection hook.
 */
package com.news.publication.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.post.module.helper.AdapterClickListener;

public abstract class BaseSimpleAdapter<T> extends RecyclerView.Adapter {
    public Activity activity;
    public OnItemClickListener listener;
    public List<T> items;

    public BaseSimpleAdapter(Activity activity, @Nullable Fragment fragment, List<T> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted on it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only returns holders made by
        // createItemViewHolder.
        BaseViewHolder<T> viewHolder = ((BaseViewHolder<T>) holder);
        final T item = items.get(position);
        // The listener is rebuilt on every bind, so a recycled view always carries its current
        // item and position.
        viewHolder.itemView.setOnClickListener(new AdapterClickListener(this, item, position));
        viewHolder.bind(item);
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract BaseViewHolder<T> createItemViewHolder(ViewGroup parent, int viewType);
    public abstract void bindItem(T item, int position);


    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }
}
