/*
 * Applies a liked or unliked reply from a CommentEvent to the fragment's merged list. It searches
 * the replies of every top-level Comment, copies the like count and like flag onto each reply with
 * the same id, and reports a like click when the flag is "1". It then redraws the parent comment's
 * row, since replies have no entries of their own in the list.
 */
package u.a.b.a1.comments;

import android.text.TextUtils;
import android.util.Pair;

import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import java.util.List;

import app.message.CommentEvent;
import app.identity.NewsUtils;
import io.reactivex.functions.Consumer;

public class CommentLikeReplyConsumer implements Consumer<Object> {

    public final CommentsFragment fragment;

    public CommentLikeReplyConsumer(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object object) throws Exception {
        // Only CommentEvent objects are accepted; any other type throws ClassCastException.
        CommentEvent commentEvent = (CommentEvent) object;
        Comment comment = commentEvent.comment;
        String commentId = comment.commentId;
        for (Pair<Integer, Object> pair : fragment.mergedComments) {
            if (pair.second instanceof Comment) {
                List<Comment> replies = ((Comment) pair.second).replies;
                // Comments with a null replies list are skipped, and non-Comment entries such as
                // load-more items are passed over by the check above.
                if (replies != null) {
                    for (Comment subComment : replies) {
                        if (TextUtils.equals(commentId, subComment.commentId)) {
                            subComment.likeCount = comment.likeCount;
                            subComment.like = comment.like;
                            if (TextUtils.equals(subComment.like, "1")) {
                                NewsUtils.reportEvent(commentId, "1", "button_click", "lannetro_comment_like");
                            }
                            // The parent's row is redrawn once for each matching reply, so two
                            // matches under one parent notify it twice.
                            fragment.adapter.notifyItemChanged(fragment.mergedComments.indexOf(pair));
                        }
                    }
                }
            }
        }
    }
}
