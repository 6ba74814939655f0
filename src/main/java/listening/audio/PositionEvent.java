/*
 * Event carrying one int position, fixed at construction and exposed as a public field.
 */
package listening.audio;

import event.BaseEvent;

public class PositionEvent extends BaseEvent {
    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
