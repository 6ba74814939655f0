/*
 * WebViewClient that chains resource interceptors and routes link clicks in the page. On link
 * clicks it can swallow template-host links, open app deep links, or pass URLs to the app's router
 * instead of loading them in the WebView. Page start and finish drive the title-hiding logic of an
 * attached NewsWebClient.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.netease.plugin.webcontainer.callback.DeepLinkDetector;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import java.util.ArrayList;
import java.util.List;

import news.detail.view.HideTitleRunnable;
import news.detail.view.NewsWebClient;
import app.identity.NewsUtils;

public class DeepLinkWebViewClient extends WebViewClient {

    public interface PageStateListener {

    }

    public interface ResourceInterceptor {
        WebResourceResponse intercept(Uri uri);
    }

    /**
     * Checked in insertion order; the first interceptor that returns a response wins.
     */
    public List<ResourceInterceptor> resourceInterceptors = new ArrayList<>();
    public DeepLinkDetector deepLinkDetector;
    /**
     * Despite its empty interface type, both page callbacks cast this to NewsWebClient, so
     * anything assigned here must be a NewsWebClient.
     */
    public PageStateListener pageStateListener;

    /**
     * Set on the first finished load. Deep links are only tried after this, so redirects during
     * the initial load stay in the WebView.
     */
    public boolean pageFinished = false;

    public boolean deepLinkEnabled;

    public DeepLinkWebViewClient(boolean deepLinkEnabled) {
        this.deepLinkEnabled = deepLinkEnabled;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageFinished = true;
        super.onPageFinished(view, url);

        if (pageStateListener != null) {
            NewsWebClient newsWebClient = (NewsWebClient) pageStateListener;
            // The finished flag is set in onPageStarted and cleared here, so the title-hide task
            // is posted once per page load even if finish fires repeatedly.
            if (newsWebClient.finished) {
                // A page already at 70% or more hides the title immediately; otherwise the hide
                // waits 300 ms.
                newsWebClient.webView.postDelayed(new HideTitleRunnable(newsWebClient), view.getProgress() >= 70 ? 0 : 300);
                newsWebClient.finished = false;
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);

        if (pageStateListener != null) {
            ((NewsWebClient) pageStateListener).finished = true;
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Runs on WebView's background request thread, so the interceptors must not touch UI
        // state.
        for (ResourceInterceptor interceptor : resourceInterceptors) {
            WebResourceResponse response = interceptor.intercept(Uri.parse(url));
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only http and https links are handled, and only when deep links are enabled; anything
        // else returns false and loads normally.
        if (deepLinkEnabled && url != null && url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getHost() == null) {
                return false;
            }

            // On the template host, only paths containing "news_template" may continue. For
            // example, "/news_template/app.js" falls through, while "/other" is swallowed by
            // returning true, so the WebView loads nothing.
            if (uri.getHost().contains("template.news.example")) {
                if (uri.getPath() != null && uri.getPath().contains("news_template")) {
                    // DO NOTHING
                } else {
                    return true;
                }
            }

            if (deepLinkDetector == null) {
                // Created lazily because the WebView's context is only available here.
                deepLinkDetector = new DeepLinkDetector(view.getContext());
            }
            if (pageFinished && deepLinkDetector.openDeeplink(view.getContext(), uri)) {
                return true;
            }
            if ("template.news.example".equals(uri.getHost()) && !uri.getPath().contains("news_template")) {
                return true;
            }
            // Any remaining http link goes to the app router, and returning true keeps the WebView
            // from loading it. If no router service exists, the WebView loads the URL itself.
            UIRouter router = NewsUtils.getService(UIBusService.class);
            if (router != null) {
                router.openUri(url, null);
                return true;
            }
        }

        return false;
    }

}
