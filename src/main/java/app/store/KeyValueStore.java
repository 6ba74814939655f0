package app.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private key-value file of the statistics module.
 */
public final class KeyValueStore {

    public static KeyValueStore instance;

    public final SharedPreferences prefs;

    private KeyValueStore(Context context) {
        prefs = context.getSharedPreferences("athena_store", Context.MODE_PRIVATE);
    }

    public static synchronized KeyValueStore getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueStore(context.getApplicationContext());
        }
        return instance;
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
