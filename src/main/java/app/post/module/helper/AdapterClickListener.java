package app.post.module.helper;

import android.view.View;

import com.news.publication.adapter.BaseSimpleAdapter;

/**
 * A row of a picker list: lets the adapter mark the row, then tells the adapter's listener which
 * item was picked.
 */
public final class AdapterClickListener<T> implements View.OnClickListener {
    public final BaseSimpleAdapter<T> adapter;
    public final T item;
    public final int position;

    public AdapterClickListener(BaseSimpleAdapter<T> adapter, T item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.bindItem(item, position);
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
        }
    }
}
