/*
 * Runnable posted to the main thread by FollowLabelsCallback; it rebuilds the presenter's data and
 * then refreshes the list view.
 */
package app.feed;

public class NotifyDataChangedTask implements Runnable {
    public final FollowLabelsCallback callback;

    public NotifyDataChangedTask(FollowLabelsCallback followLabelsCallback) {
        callback = followLabelsCallback;
    }

    @Override
    public void run() {
        callback.presenter.notifyDataChange();
        callback.presenter.view.refreshList();
    }
}
