/*
 * Holds the arguments of an onEvent call buffered while reporting is disabled, so that the call
 * can be replayed unchanged later.
 */
package app.analytics2;

import app.report2.JsonParams;

public class PendingEvent {
    public String eventName;
    public JsonParams params;
    public int appId;

    public PendingEvent(String eventName, JsonParams params, int appId) {
        this.eventName = eventName;
        this.params = params;
        this.appId = appId;
    }
}
