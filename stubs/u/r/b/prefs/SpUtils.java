// Stand-in for the push SDK's SharedPreferences helper, which the app imports under this (obfuscated) name
// and which no registry serves. One instance per preference file name, bound to the context set at start.
package u.r.b.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SpUtils {

    public static Context context;

    private static final Map<String, SpUtils> INSTANCES = new HashMap<>();

    public final SharedPreferences sharedPreferences;

    private SpUtils(String name) {
        sharedPreferences = context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(String name) {
        SpUtils instance = INSTANCES.get(name);
        if (instance == null || (instance.sharedPreferences == null && context != null)) {
            instance = new SpUtils(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }
}
