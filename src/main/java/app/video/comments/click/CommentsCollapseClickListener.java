/*
 * Click handler tied to one comments group holder; every click calls the holder's static
 * showCommentInput with true.
 */
package app.video.comments.click;

import android.view.View;

import com.fentedex.news.video.adapter.CommentsGroupViewHolder;

public final class CommentsCollapseClickListener implements View.OnClickListener {
    public final CommentsGroupViewHolder holder;

    public CommentsCollapseClickListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CommentsGroupViewHolder.showCommentInput(this.holder, true);
    }
}
