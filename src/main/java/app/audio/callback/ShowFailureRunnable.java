/*
 * Runnable that, when run, has the held StatusView show an error toast built from the failed
 * string resource.
 */
package app.audio.callback;

import com.transsnet.news.more.ngblog.R;

import app.feed.StatusView;

public final class ShowFailureRunnable implements Runnable {
    private final StatusView target;

    @Override
    public final void run() {
        this.target.showErrorToast(R.string.failed);
    }

    public ShowFailureRunnable(StatusView statusView) {
        this.target = statusView;
    }
}
