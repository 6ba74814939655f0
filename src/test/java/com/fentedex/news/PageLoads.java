package com.fentedex.news;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

/**
 * Robolectric's WebView, which loads nothing, reporting each load the app makes as a device's WebView does: after
 * loadUrl, loadData or loadDataWithBaseURL its WebViewClient hears onPageStarted, onReceivedError when the URL's host
 * can't be found from this machine, and onPageFinished, and its WebChromeClient onProgressChanged, 10 as the load
 * starts and 100 as it ends. A javascript:
 * URL runs its script in the shown page, as evaluateJavascript does (getLastEvaluatedJavascript), and loads no page.
 * No page's script runs. Shadows WebView for the tests and the start command (robolectric.properties of this package).
 */
@Implements(WebView.class)
public class PageLoads extends ShadowWebView {

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            evaluateJavascript(url.substring("javascript:".length()), null);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
            report(url, Uri.parse(url).getHost());
        }
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        report(baseUrl == null ? "about:blank" : baseUrl, null);
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        report("data:" + mimeType, null);
    }

    /** Tells the clients, as the page loads after this call, that {@code url} (fetched from {@code host}) loaded. */
    private void report(String url, String host) {
        WebView view = (WebView) realView;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getWebChromeClient() != null) {
                getWebChromeClient().onProgressChanged(view, 10);
            }
            if (getWebViewClient() != null) {
                getWebViewClient().onPageStarted(view, url, null);
                if (host != null && !found(host)) {
                    getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP,
                            "net::ERR_NAME_NOT_RESOLVED", url);
                }
            }
            if (getWebChromeClient() != null) {
                getWebChromeClient().onProgressChanged(view, 100);
            }
            if (getWebViewClient() != null) {
                getWebViewClient().onPageFinished(view, url);
            }
        });
    }

    /** This host stands for a device whose network reaches this machine alone, with or without DNS for the rest. */
    private static boolean found(String host) {
        try {
            return InetAddress.getByName(host).isLoopbackAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
