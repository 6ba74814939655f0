package app.analytics.sdk.event;

/**
 * A step of the sign-up funnel ("step", "device_id", ...), handed to EventTracker.
 */
public class AnalyticsEvent extends AnalyticsParams<AnalyticsEvent> {
}
