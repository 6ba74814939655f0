/*
 * Applies a CommentUpdateEvent to the fragment's merged comment list. Each top-level Comment whose
 * id matches the event's comment takes the new like count and like flag. A like click is reported
 * when the flag is "1", and the adapter redraws that row. Replies nested under comments are not
 * searched here.
 */
package u.a.b.a1.comments;

import android.text.TextUtils;
import android.util.Pair;

import com.fentedex.news.data.Comment;
import com.fentedex.news.lannetro.fragment.CommentsFragment;

import u.a.b.a1.event.CommentUpdateEvent;
import app.identity.NewsUtils;
import io.reactivex.functions.Consumer;

public class CommentLikeConsumer implements Consumer<Object> {

    public final CommentsFragment fragment;

    public CommentLikeConsumer(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object object) throws Exception {

        // The stream must deliver CommentUpdateEvent objects; any other type throws
        // ClassCastException.
        CommentUpdateEvent event = (CommentUpdateEvent) object;
        Comment updated = event.comment;
        String commentId = updated.commentId;
        // The loop does not stop at the first match, so duplicate entries with the same id are
        // each updated and redrawn.
        for (Pair<Integer, Object> pair : fragment.mergedComments) {
            if (pair.second instanceof Comment) {
                Comment comment = (Comment) pair.second;
                if (TextUtils.equals(commentId, comment.commentId)) {
                    comment.likeCount = updated.likeCount;
                    comment.like = updated.like;
                    if (TextUtils.equals(comment.like, "1")) {
                        NewsUtils.reportEvent(commentId, "1", "button_click", "lannetro_comment_like");
                    }
                    // indexOf returns the position of the first pair equal to this one, which is
                    // the adapter position redrawn.
                    fragment.adapter.notifyItemChanged(fragment.mergedComments.indexOf(pair));
                }
            }
        }
    }
}
