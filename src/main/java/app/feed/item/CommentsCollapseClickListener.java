/*
 * Click handler that calls the holder's static showCommentList with false for the comment group it
 * was built with.
 */
package app.feed.item;

import android.view.View;

import com.fentedex.news.adapter.holder.CommentsGroupViewHolder;

public class CommentsCollapseClickListener implements View.OnClickListener {
    public final CommentsGroupViewHolder holder;

    public CommentsCollapseClickListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentsGroupViewHolder.showCommentList(holder, false);
    }
}
