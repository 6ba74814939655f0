/*
 * Click handler that calls the holder's static showCommentInput with true for the comment group it
 * was built with.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.CommentsGroupViewHolder;

public class CommentsExpandClickListener implements View.OnClickListener {
    public final CommentsGroupViewHolder holder;

    public CommentsExpandClickListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentsGroupViewHolder.showCommentInput(holder, true);
    }
}
