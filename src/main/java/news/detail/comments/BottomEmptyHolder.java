/*
 * Comments-adapter holder whose bind does nothing, so the row shows only its item view.
 */
package news.detail.comments;

import android.view.View;

import com.fentedex.news.newsdetail.original.OriginalCommentsAdapter;

public class BottomEmptyHolder extends OriginalCommentsAdapter.BaseHolder {

    public BottomEmptyHolder(OriginalCommentsAdapter adapter, View itemView) {
        // BaseHolder is an inner class, so the adapter must be given as its enclosing instance.
        adapter.super(itemView);
    }

    @Override
    public void bind(int i) {

    }
}
