package app.microblog.span;

import event.BaseEvent;

/**
 * Event type whose constructor takes a user id but keeps none of it.
 */
public class MentionSpan extends BaseEvent {

    public MentionSpan(String userId) {
    }

}
