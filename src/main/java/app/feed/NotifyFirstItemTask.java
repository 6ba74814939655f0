/*
 * Runnable that notifies a change at position 0 of LocalNewsPresenter's list after the location
 * row is updated.
 */
package app.feed;

public class NotifyFirstItemTask implements Runnable {
    public final LocalNewsPresenter presenter;

    public NotifyFirstItemTask(LocalNewsPresenter localNewsPresenter) {
        presenter = localNewsPresenter;
    }

    @Override
    public void run() {
        presenter.notifyItemChanged(0);
    }
}
