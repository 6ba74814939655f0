/*
 * Event type with no fields beyond BaseEvent, so its class alone is the message.
 */
package listening.audio;

import event.BaseEvent;

public class ClearEvent extends BaseEvent {
}
