/*
 * Parses a JSON string into the given class with one shared Gson instance.
 */
package app.util;

import com.google.gson.Gson;

public class GsonUtils {
    public static final Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
