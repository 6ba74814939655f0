/*
 * Event with public selected, content and timestamp fields, all assigned after construction.
 */
package app.message;

import event.BaseEvent;

public class PostEvent extends BaseEvent {

    public boolean selected;
    public String content;
    public long timestamp;
}
