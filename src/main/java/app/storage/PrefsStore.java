/*
 * Process-wide holder for the SharedPreferences file named tcrypto. The first getInstance call
 * keeps that context's application context and opens the preferences. From API 24 each
 * getPreferences call reopens the file, choosing credential storage when the user is unlocked and
 * device-protected storage before unlock. Older releases cache the first successful result.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UserManager;

public class PrefsStore {
    public static PrefsStore instance;

    public static Context appContext;

    public SharedPreferences preferences;

    public PrefsStore(Context mContext) {
        // Keeps the application context, which outlives any activity passed in; the field is
        // static and shared.
        appContext = mContext.getApplicationContext();

        getPreferences(mContext);
    }

    public static synchronized PrefsStore getInstance(Context mContext) {
        // Only the first context matters; once the instance exists, later contexts are ignored.
        if (instance == null) {
            instance = new PrefsStore(mContext);
        }

        return instance;
    }

    public final SharedPreferences getPreferences(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
            boolean unlockedState = um.isUserUnlocked();
            try {
                if (unlockedState) {
                    preferences = mContext.getSharedPreferences("tcrypto", Context.MODE_PRIVATE);
                } else {
                    // Credential-encrypted storage cannot be read before the first unlock, so
                    // device-protected storage is used, and its values live in a separate file
                    // from the unlocked one.
                    preferences = mContext.createDeviceProtectedStorageContext().getSharedPreferences("tcrypto", Context.MODE_PRIVATE);
                }
            } catch (Exception e) {
                // On failure, null is returned, but any preferences opened earlier stay in the
                // field.
                return null;
            }
        } else {
            if (preferences != null) return preferences;
            // A null context yields null only when no preferences are cached yet.
            if (mContext == null) return null;

            try {
                preferences = mContext.getSharedPreferences("tcrypto", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
        }

        return preferences;
    }
}
