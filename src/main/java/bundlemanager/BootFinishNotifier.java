/*
 * Runnable posted to the main handler after boot, reporting result code 1 to the boot listener.
 */
package bundlemanager;

public final class BootFinishNotifier implements Runnable {

    public final BootTask bootTask;

    public BootFinishNotifier(BootTask bootTask) {
        this.bootTask = bootTask;
    }

    @Override
    public void run() {
        bootTask.listener.onFinish(1);
    }
}
