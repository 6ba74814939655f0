/*
 * Base holder for adapter rows: subclasses render an item through bind, where a non-empty payload
 * list signals a partial update, and onRecycled is an empty hook subclasses may override.
 */
package com.fentedex.news.search.repository.reddit.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    public abstract void bind(T item, List<Object> payloads);

    public void onRecycled() {
    }
}
