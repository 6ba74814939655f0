/*
 * Event pairing a string key with its checked state, both set at construction.
 */
package app.message;

import event.BaseEvent;

public class ToggleEvent extends BaseEvent {

    public String key;
    public boolean checked;

    public ToggleEvent(String key, boolean checked) {
        this.key = key;
        this.checked = checked;
    }
}
