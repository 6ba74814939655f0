/*
 * Event object carrying one Comment, set at construction and exposed through a public field.
 */
package app.message;

import com.fentedex.news.data.Comment;

import event.BaseEvent;

public class CommentEvent extends BaseEvent {

    public Comment comment;

    public CommentEvent(Comment comment) {
        this.comment = comment;
    }
}
