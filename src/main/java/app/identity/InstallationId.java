/*
 * Keeps one installation id per install in shared preferences, preferring the Google advertising
 * id and falling back to an "R"-prefixed random UUID. loadInstallationId makes the blocking
 * advertising-id lookup, while IdTimeoutTask on the same Timer can supply the fallback first.
 * Whichever path stores an id first wins, because both check for an existing id under the lock
 * before writing. The observer receives the lookup time in milliseconds, "-1" when the lookup left
 * no id, or "-2" on timeout.
 */
package app.identity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Observer;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import app.context.AppContext;

public class InstallationId {
    public final ReentrantLock lock;
    /**
     * Created when the class loads, so AppContext.context must already be set by then.
     */
    public static InstallationId INSTANCE = new InstallationId();

    public volatile String installationId;

    public SharedPreferences prefs;

    public InstallationId() {
        lock = new ReentrantLock();
        prefs = AppContext.context.getSharedPreferences("com.afircanews.prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns the in-memory id, otherwise reloads it from preferences; null means no id has been
     * stored yet.
     */
    public synchronized String getInstallationId() {
        if (!TextUtils.isEmpty(installationId)) {
            return installationId;
        }
        installationId = prefs.getString("installation.id", null);
        return installationId;
    }

    /**
     * Uses the advertising id when it can be read; otherwise a generated id is stored.
     */
    public void loadInstallationId(Context context, Observer installationIdObserver, Timer timeout) {
        try {
            long start = System.currentTimeMillis();
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) {
                String advertisingId = info.getId();
                // The lock serializes this write with getOrCreateId, so a fallback id already
                // written by the timeout is not overwritten.
                lock.lock();
                try {
                    if (getInstallationId() == null) {
                        installationId = advertisingId;
                        prefs.edit().putString("installation.id", advertisingId).commit();
                        if (installationIdObserver != null) {
                            long dur = System.currentTimeMillis() - start;
                            installationIdObserver.update(null, String.valueOf(dur));
                        }
                    }
                } finally {
                    lock.unlock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, failure and exceptions alike: it stops the timeout and makes
            // sure an id exists, e.g. when getAdvertisingIdInfo throws or returns null.
            timeout.cancel();
            if (getInstallationId() == null) {
                installationId = getOrCreateId(prefs);
                if (installationIdObserver != null) {
                    installationIdObserver.update(null, "-1");
                }
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    public final String getOrCreateId(SharedPreferences prefs) {
        lock.lock();
        try {
            String id = prefs.getString("installation.id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // The prefix sets generated ids apart from advertising ids; a UUID string has 36
                // characters, so the result has 37.
                id = "R" + id;
                prefs.edit().putString("installation.id", id).commit();
            }
            return id;
        } finally {
            lock.unlock();
        }
    }

}
