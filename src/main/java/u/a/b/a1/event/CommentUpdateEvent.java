/*
 * An event carrying one updated Comment; CommentLikeConsumer copies its like count and like flag
 * onto matching comments.
 */
package u.a.b.a1.event;

import com.fentedex.news.data.Comment;

import event.BaseEvent;

public class CommentUpdateEvent extends BaseEvent {

    public Comment comment;

    public CommentUpdateEvent(Comment comment) {
        this.comment = comment;
    }
}
