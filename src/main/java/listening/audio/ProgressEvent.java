/*
 * Event carrying one int progress value, set by its constructor and read through a public field.
 */
package listening.audio;

import event.BaseEvent;

public class ProgressEvent extends BaseEvent {
    public int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }
}
