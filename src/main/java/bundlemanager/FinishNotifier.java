/*
 * Runnable that hands one stored result code to an async listener when run; with a null listener
 * it does nothing, so it can be posted unconditionally.
 */
package bundlemanager;

import org.elteria.apkplug.service.AsyncEventListener;

public final class FinishNotifier implements Runnable {
    public final AsyncEventListener listener;
    public final int resultCode;

    public FinishNotifier(BundleManager manager, AsyncEventListener listener, int resultCode) {
        this.listener = listener;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            this.listener.onFinish(this.resultCode);
        }
    }
}
