/*
 * Base class for the search list's row holders. The constructor rejects a null item view, then
 * calls initViews so each subclass can look up its child views. bindData stores the item in data
 * and passes it to onBindData. A full bind reaches onBindData with null payloads; a partial bind
 * gets the non-empty payload list.
 */
package com.fentedex.news.search.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.search.data.SearchData;

import java.util.List;
import java.util.Objects;

@SuppressWarnings("WeakerAccess")
public abstract class BaseViewHolder<T extends SearchData> extends RecyclerView.ViewHolder {
    public T data;
    public BaseViewHolder(@NonNull View itemView) {
        super(checkItemView(itemView));
        // initViews runs inside this constructor, before a subclass's own field initializers.
        // Fields it assigns must therefore have no initializers, or those initializers would
        // overwrite them.
        initViews(itemView);
    }

    private static View checkItemView(View itemView) {
        Objects.requireNonNull(itemView, "itemView");
        return itemView;
    }

    public abstract void initViews(@NonNull View itemView);

    public abstract void onBindData(int position, @NonNull T data, @Nullable List<? extends Object> payloads);

    public final void bindData(int position, @Nullable SearchData data, @Nullable List<? extends Object> payloads) {
        this.data = data instanceof SearchData ? (T)data : null;
        // A null item leaves data null and skips onBindData entirely.
        if (this.data == null) {
            return;
        }

        if (payloads == null || payloads.isEmpty()) {
            onBindData(position, Objects.requireNonNull(this.data), null);
        } else {
            onBindData(position, Objects.requireNonNull(this.data), payloads);
        }
    }
}
