package app.util;

import app.identity.NewsUtils;
import app.report.Report;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Report queueing and scheduler composition for the search screen.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Queues a report event for upload.
     */
    public static void enqueue(Report report) {
        NewsUtils.reportNewsEvent(report);
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableSource<T> applyIoMainSchedulers(Observable<T> chain) {
        return NewsUtils.applyIoMainSchedulers(chain);
    }
}
