/*
 * Comment bar listener for the micro blog detail activity that opens the comment dialog when the
 * comment entry is tapped.
 */
package app.microblog.listener;

import com.fentedex.news.microblog.ui.MicroBlogDetailActivity;
import com.fentedex.news.widget.CommentBottomView;

public class CommentInputListener implements CommentBottomView.CommentActionListener {
    public final MicroBlogDetailActivity activity;

    public CommentInputListener(MicroBlogDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCommentClick() {
        // Returning true marks the comment click as handled, while interceptWriteClick's false
        // lets the write click proceed.
        activity.showCommentDialog(false);
        return true;
    }

    @Override
    public boolean interceptWriteClick() {
        return false;
    }
}
