/*
 * Payload-free event; SubscriptionManager posts one after adding or updating a subscription.
 */
package event;

public class SimpleEvent extends BaseEvent {
}
