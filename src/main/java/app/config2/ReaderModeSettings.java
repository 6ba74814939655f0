/*
 * Reader mode flag, read once at class load from news preferences, defaulting to on.
 */
package app.config2;

import android.content.SharedPreferences;

import app.util.CachePrefs;

public class ReaderModeSettings {
    public static final SharedPreferences preferences = CachePrefs.getNewsPrefs();
    public static boolean readerMode = preferences.getBoolean("reader_mode",true);
}
