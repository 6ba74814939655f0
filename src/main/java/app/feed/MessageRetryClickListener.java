/*
 * Retry click for the message list's load-more footer; each tap calls loadMore() on the footer's
 * holder again.
 */
package app.feed;

import android.view.View;

import com.fentedex.news.adapter.MessageAdapter;

public class MessageRetryClickListener implements View.OnClickListener {
    public final MessageAdapter.LoadMoreViewHolder holder;

    public MessageRetryClickListener(MessageAdapter.LoadMoreViewHolder loadMoreViewHolder, MessageAdapter messageAdapter) {
        holder = loadMoreViewHolder;
    }

    @Override
    public void onClick(View v) {
        holder.loadMore();
    }
}
