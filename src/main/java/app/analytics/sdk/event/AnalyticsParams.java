package app.analytics.sdk.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values of one analytics event, in the order they were put.
 */
public abstract class AnalyticsParams<T extends AnalyticsParams<T>> {

    public final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T put(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    public String get(String key) {
        return params.get(key);
    }
}
