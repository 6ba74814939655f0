/*
 * Runnable that, when run, invokes showToast on the stored StatusView with the literal argument 0.
 */
package app.audio.callback;

import app.feed.StatusView;

public final class ZeroStateRunnable implements Runnable {
    private final StatusView target;

    @Override
    public final void run() {
        this.target.showToast(0);
    }

    public ZeroStateRunnable(StatusView statusView) {
        this.target = statusView;
    }
}
