/*
 * Mirrors a push page's load progress in the fragment's progress bar. Once loading is far enough
 * along, it ends the pull-to-refresh spinner.
 */
package app.news.pager;

import android.webkit.WebView;

import com.fentedex.news.fragment.PushFragment;

import app.webview.CustomViewChromeClient;

public class PushWebChromeClient extends CustomViewChromeClient {

    public final PushFragment pushFragment;

    public PushWebChromeClient(PushFragment pushFragment) {
        this.pushFragment = pushFragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        pushFragment.progressBar.setProgress(newProgress);
        // At 70 or above the page counts as loaded. For example, a value of 85 first sets the bar
        // to 85, then jumps it to 100 and stops the refresh spinner.
        if (newProgress >= 70) {
            pushFragment.swipeRefresh.setRefreshing(false);
            pushFragment.progressBar.setProgress(100);
        }
    }

}
