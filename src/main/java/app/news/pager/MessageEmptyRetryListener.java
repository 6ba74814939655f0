/*
 * Retry click handler for the message fragment's placeholder page. It shows the loading
 * placeholder when the status layout exists, then asks the fragment to load its data again.
 */
package app.news.pager;

import android.view.View;

import com.fentedex.news.fragment.MessageFragment;

import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;
import app.core.news.ui.state.core.AdapterHelper;

public final class MessageEmptyRetryListener implements CommentItem.ViewClickListener {
    public final MessageFragment fragment;

    public MessageEmptyRetryListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AdapterHelper statusLayout = this.fragment.statusLayout;
        if (statusLayout != null) {
            statusLayout.loadLayout.showCallback(LoadingPlaceholder.class);
        }

        // loadData runs even when there is no status layout.
        this.fragment.loadData();
    }
}
