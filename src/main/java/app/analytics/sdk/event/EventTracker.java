package app.analytics.sdk.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the tracked funnel events in memory, in order; nothing is sent anywhere.
 */
public class EventTracker {

    public static volatile EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    public final List<AnalyticsEvent> events = Collections.synchronizedList(new ArrayList<>());

    public void track(AnalyticsEvent event) {
        if (event != null) {
            events.add(event);
        }
    }

    public List<AnalyticsEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
