/*
 * Event that carries one tag string, given at construction.
 */
package app.message;

import event.BaseEvent;

public class TagEvent extends BaseEvent {

    public String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }
}
