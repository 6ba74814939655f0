/*
 * Chrome client that drives the detail page's progress bar and, once loading reaches 70%, runs a
 * finish sequence. That sequence hides the bar, shows the comment bar, clears the web container's
 * padding and the placeholder, then loads recommendations.
 */
package app.newsdetail;

import android.view.View;
import android.webkit.WebView;

import com.fentedex.news.newsdetail.NewsDetailActivity;

import app.util2.ThreadHelper;
import app.webview.CustomViewChromeClient;

public class ProgressWebChromeClient extends CustomViewChromeClient {

    public final NewsDetailActivity activity;

    public ProgressWebChromeClient(NewsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * True until the finish sequence has run for the current load, and again while a load is below 70%.
     * It ensures the finish sequence runs once per load.
     */
    public boolean progressing = true;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // The loading view is hidden on every progress update, at any percentage.
        activity.loadingView.hide();
        if (newProgress < 70) {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(View.VISIBLE);
            // Falling below 70 re-arms the finish sequence for a new load.
            if (!progressing) {
                progressing = true;
            }
        } else {
            if (progressing) {
                progressing = false;
                // The bar jumps to 100, hides 100 ms later with the page chrome appearing, and
                // recommendations load 5000 ms after that, about 5.1 s past the threshold.
                activity.progressBar.setProgress(100);
                ThreadHelper.postMainDelayed(() -> {
                    activity.progressBar.setVisibility(View.GONE);

                    //comment bar
                    activity.commentBottomView.setVisibility(View.VISIBLE);
                    activity.webContainer.setPadding(0, 0, 0, 0);
                    if (activity.placeholderView != null) {
                        activity.placeholderView.setVisibility(View.GONE);
                    }
                    ThreadHelper.postMainDelayed(() -> {
                        NewsDetailActivity.loadRecommendations(activity);
                    }, 5000L);
                }, 100L);
            }
        }
    }
}
