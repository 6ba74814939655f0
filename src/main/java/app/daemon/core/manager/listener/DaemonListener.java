package app.daemon.core.manager.listener;

/**
 * Told when the keep-alive job service comes up shortly after the process started.
 */
public interface DaemonListener {
    void onTick();
}
