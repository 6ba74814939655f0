/*
 * Event carrying one mutable String value, null until a caller sets it.
 */
package event;

public class StringEvent extends BaseEvent {

    public String value;
}
