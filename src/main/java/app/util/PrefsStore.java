/*
 * Wraps one SharedPreferences file, chosen by name and mode at construction, behind typed getters
 * and setters plus alias names for them.
 */
package app.util;

import android.content.Context;

public class PrefsStore implements KeyValueStore {
    public int mode;
    public String name;
    public Context context;
    public PrefsStore(Context context, String name, int mode) {
        this.context = context;
        this.mode = mode;
        this.name = name;
    }

    /**
     * Each put looks the file up again and uses commit, which writes synchronously and returns
     * false if the write failed, so the calling thread waits for the disk write.
     */
    public boolean putInt(String scene, int value) {
        return context.getSharedPreferences(name, mode)
                .edit()
                .putInt(scene, value)
                .commit();
    }

    public boolean putString(String scene, String value) {
        return context.getSharedPreferences(name, mode)
                .edit()
                .putString(scene, value)
                .commit();
    }

    /**
     * Getters look the file up on each call and return defaultValue when the key is missing.
     */
    public String getString(String scene, String defaultValue) {
        return context.getSharedPreferences(name, mode)
                .getString(scene, defaultValue);
    }

    public boolean putBoolean(String scene, boolean value) {
        return context.getSharedPreferences(name, mode)
                .edit()
                .putBoolean(scene, value)
                .commit();
    }

    public boolean getBoolean(String scene, boolean defaultValue) {
        return context.getSharedPreferences(name, mode)
                .getBoolean(scene, defaultValue);
    }

    // The same accessors under the names the callers use.
    public boolean getBoolean2(String scene, boolean defaultValue) {
        return getBoolean(scene, defaultValue);
    }

    public boolean putBoolean2(String scene, boolean value) {
        return putBoolean(scene, value);
    }

    public String getString2(String scene, String defaultValue) {
        return getString(scene, defaultValue);
    }

    public boolean saveString(String scene, String value) {
        return putString(scene, value);
    }
}
