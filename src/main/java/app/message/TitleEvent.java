/*
 * Event that carries one title string, given at construction.
 */
package app.message;

import event.BaseEvent;

public class TitleEvent extends BaseEvent {

    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }
}
