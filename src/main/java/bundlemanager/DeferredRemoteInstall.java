/*
 * Runs on the main handler after boot, loading the remote bundle list parked during boot and then
 * clearing it so the list loads only once.
 */
package bundlemanager;

public final class DeferredRemoteInstall implements Runnable {
    public final BootTask task;

    public DeferredRemoteInstall(BootTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.manager.loadRemoteBundleList(task.manager.bundleArray, task.manager.eventListener);
        task.manager.bundleArray = null;
    }
}
