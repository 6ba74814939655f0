/*
 * Empty BaseEvent subclass that adds no fields or behaviour.
 */
package news.detail.comments;

import event.BaseEvent;

public class PlaceholderItem extends BaseEvent {
}
