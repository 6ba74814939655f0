/*
 * Hides the detail activity's loading view if its container is still visible, then removes itself
 * from the web view's pending callbacks. It reaches the activity through the web view's weak
 * reference and does nothing when that activity is gone or finishing.
 */
package news.detail.view;

import android.view.View;

import com.fentedex.news.newsdetail.NewsDetailActivity;

import java.lang.ref.WeakReference;

public class HideTitleRunnable implements Runnable {
    public final NewsWebClient owner;

    public HideTitleRunnable(NewsWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WeakReference<NewsDetailActivity> activityWeakReference = owner.webView.activityRef;
        if (null != activityWeakReference && null != activityWeakReference.get()
                && !activityWeakReference.get().isFinishing()) {
            NewsDetailActivity activity = activityWeakReference.get();
            boolean hasFailedView = activity.loadingView.loadingContainer.getVisibility() == View.VISIBLE;
            if (hasFailedView) {
                activity.loadingView.hide();
            }
            // This also drops any other queued posts of this same runnable.
            owner.webView.removeCallbacks(this);
        }
    }
}
