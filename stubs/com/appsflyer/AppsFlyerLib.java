// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk), not served by the registry at
// the version the app uses: only the members the app calls. Sends nothing; keeps the events it is given,
// the currency code and the uninstall token so a test can read them.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One tracked event: its name and values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private String currencyCode;
    private String uninstallToken;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        synchronized (events) {
            events.add(new Event(eventName, eventValues == null ? null : new HashMap<>(eventValues)));
        }
    }

    public void updateServerUninstallToken(Context context, String token) {
        this.uninstallToken = token;
    }

    public String getUninstallToken() {
        return uninstallToken;
    }

    public List<Event> getTrackedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
