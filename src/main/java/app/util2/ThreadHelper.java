package app.util2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Thread / Handler utility facade.
 *
 * Provides:
 * - Main-thread execution helpers (postMain, postMainDelayed)
 * - Background work submission (postBackground) with a shared HandlerThread
 * - Main-thread callback cleanup (removeMainCallbacks)
 */
public final class ThreadHelper {

    public static final Object lock = new Object();
    /**
     * Stays null until initMainHandler runs; postMain, postMainDelayed and removeMainCallbacks all
     * need that call first.
     */
    public static Handler mainHandler;
    public static Handler backgroundHandler;

    /**
     * Schedule a Runnable on the main (UI) thread after a delay.
     *
     * @param runnable the Runnable to execute
     * @param delayMs  delay in milliseconds
     * @return true if the message was successfully placed in the queue
     */
    public static boolean postMainDelayed(Runnable runnable, long delayMs) {
        return mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Submit a Runnable to the shared background thread.
     * The background HandlerThread is lazily created on first use.
     *
     * @param runnable the Runnable to execute
     * @return true if the message was successfully placed in the queue
     */
    public static boolean postBackground(Runnable runnable) {
        ensureBackgroundThread();
        return backgroundHandler.post(runnable);
    }

    /**
     * Schedule a Runnable on the main (UI) thread.
     *
     * @param runnable the Runnable to execute
     * @return true if the message was successfully placed in the queue
     */
    public static boolean postMain(Runnable runnable) {
        return mainHandler.post(runnable);
    }

    /**
     * Remove all pending callbacks for the given Runnable on the main thread.
     *
     * @param runnable the Runnable whose callbacks should be removed
     */
    public static final void removeMainCallbacks(Runnable runnable) {
        ensureBackgroundThread();
        mainHandler.removeCallbacks(runnable);
    }

    public static void ensureBackgroundThread() {
        // The lock ensures concurrent first calls create only one worker thread. Nothing in this
        // class quits that thread.
        synchronized (lock) {
            if (backgroundHandler == null) {
                // All background work runs serially on this single thread, in the order it was
                // posted.
                HandlerThread worker = new HandlerThread("daemon-handler-thread");
                worker.start();
                backgroundHandler = new Handler(worker.getLooper());
            }
        }
    }

    public static void initMainHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
