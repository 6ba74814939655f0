package app.lib.data.json.codec.util;

import com.google.gson.Gson;

/**
 * JSON conversion of the push messages.
 */
public final class MediaTrackUtils {

    public static final Gson GSON = new Gson();

    private MediaTrackUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
