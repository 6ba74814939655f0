/*
 * When it fires, stops its timer and, if no installation id is stored yet, creates a random one
 * through InstallationId.getOrCreateId and tells the observer.
 */
package app.identity;

import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Falls back to a generated installation id when the advertising id lookup takes too long.
 */
public class IdTimeoutTask extends TimerTask {

    public final InstallationId manager;

    public final Timer timer;

    public final Observer observer;

    public IdTimeoutTask(InstallationId manager, Timer timer, Observer observer) {
        this.manager = manager;
        this.timer = timer;
        this.observer = observer;
    }

    @Override
    public void run() {
        // Cancelling the timer also discards any other tasks scheduled on it.
        timer.cancel();
        if (manager.getInstallationId() == null) {
            manager.installationId = manager.getOrCreateId(manager.prefs);
            if (observer != null) {
                // "-2" marks the timeout path, unlike the "-1" and elapsed-milliseconds values
                // sent by loadInstallationId.
                observer.update(null, "-2");
            }
        }
    }
}
