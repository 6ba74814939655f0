/*
 * Runnable that, when run, shows the generic failed error toast on the given StatusView.
 */
package app.feed;

import com.transsnet.news.more.ngblog.R;

public final class ShowFailedToastTask implements Runnable {
    private final StatusView view;

    @Override
    public final void run() {
        view.showErrorToast(R.string.failed);
    }

    public ShowFailedToastTask(StatusView view) {
        this.view = view;
    }
}
