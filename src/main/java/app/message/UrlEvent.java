/*
 * Event that carries one URL string, given at construction.
 */
package app.message;

import event.BaseEvent;

public class UrlEvent extends BaseEvent {

    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
