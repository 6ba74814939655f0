/*
 * Click handler tied to one comments group holder; every click calls the holder's static
 * showCommentList with false.
 */
package app.video.comments.click;

import android.view.View;

import com.fentedex.news.video.adapter.CommentsGroupViewHolder;

public final class CommentsExpandClickListener implements View.OnClickListener {
    public final CommentsGroupViewHolder holder;

    public CommentsExpandClickListener(CommentsGroupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        CommentsGroupViewHolder.showCommentList(this.holder, false);
    }
}
