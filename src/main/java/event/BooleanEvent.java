/*
 * Event carrying a single boolean flag, fixed once at construction.
 */
package event;

public class BooleanEvent extends BaseEvent {
    public final boolean flag;

    public BooleanEvent(boolean flag) {
        this.flag = flag;
    }
}
