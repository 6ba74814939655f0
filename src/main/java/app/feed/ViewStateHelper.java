/*
 * Static FeedView state helpers for loading, delayed loading, empty and retry views; every body is
 * empty, so calls change nothing.
 */
package app.feed;

public final class ViewStateHelper {

    public static void showLoading(FeedView view) {
    }

    public static void showLoadingDelayed(FeedView view, int delayMillis) {
    }

    public static void hideLoading(FeedView view) {
    }

    public static void showEmpty(FeedView view) {
    }

    public static void hideEmpty(FeedView view) {
    }

    public static void showRetry(FeedView view) {
    }
}
