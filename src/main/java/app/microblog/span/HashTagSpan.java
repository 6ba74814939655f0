package app.microblog.span;

import event.BaseEvent;

/**
 * Event type whose constructor accepts a hash tag id but stores nothing.
 */
public class HashTagSpan extends BaseEvent {

    public HashTagSpan(String hashTagId) {
    }

}
