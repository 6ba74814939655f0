/*
 * Runnable that, when run, asks the held StatusView for a plain, non-error toast carrying the
 * no_more_info string resource.
 */
package app.audio.callback;

import com.transsnet.news.more.ngblog.R;

import app.feed.StatusView;

public final class ShowNoMoreInfoTaskRunnable implements Runnable {
    private final StatusView target;

    @Override
    public final void run() {
        this.target.showToast(R.string.no_more_info);
    }

    public ShowNoMoreInfoTaskRunnable(StatusView statusView) {
        this.target = statusView;
    }
}
