/*
 * Empty BaseEvent subclass that adds no fields or behaviour of its own.
 */
package app.ui.holder;

import event.BaseEvent;

public class UserInfoHolder extends BaseEvent {
}
