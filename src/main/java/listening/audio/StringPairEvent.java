/*
 * Event carrying a key string and a value string, both set by the constructor and exposed
 * publicly.
 */
package listening.audio;

import event.BaseEvent;

public class StringPairEvent extends BaseEvent {
    public String key;
    public String value;

    public StringPairEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
