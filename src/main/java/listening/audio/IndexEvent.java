/*
 * Event that carries one int index, set by its constructor and read as a public field.
 */
package listening.audio;

import event.BaseEvent;

public class IndexEvent extends BaseEvent {
    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
