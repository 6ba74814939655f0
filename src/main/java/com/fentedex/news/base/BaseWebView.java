/*
 * Sets up a WebView for app pages. Every constructor calls initSettings, which enables JavaScript
 * and a JS bridge, zoom, wide viewport, DOM storage, the app cache and mixed content, appends the
 * app's user agent, and keeps all navigation inside the view. Page script can call resize on the
 * bridge. The size is converted to device pixels, stored in scaledSize and passed to
 * resizeListener.
 */
package com.fentedex.news.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.tech.baseservice.AppInfoService;

import app.identity.NewsUtils;
import app.support.StringConcat;

public class BaseWebView extends WebView {

    public OnResizeListener resizeListener;
    public float scaledSize;

    public interface OnResizeListener {

        void onResized(float scaledSize);
    }

    public class ScreenSizeBridge {

        @JavascriptInterface
        public void resize(float newSize) {
            // Scales by screen density and adds 0.5 but keeps the float. For example, 100 at
            // density 2.0 gives 200.5. JavascriptInterface methods run on a WebView thread, not
            // the UI thread, so the listener is called off the main thread.
            float total = getResources().getDisplayMetrics().density * newSize + 0.5F;
            scaledSize = total;
            if (resizeListener != null) {
                resizeListener.onResized(total);
            }
        }
    }

    public BaseWebView(Context context) {
        // Passes null attributes straight to the two-argument super constructor.
        super(context, null);
        initSettings();
    }

    public void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        ScreenSizeBridge bridge = new ScreenSizeBridge();
        // Page script reaches the bridge as window.phoneListener.
        addJavascriptInterface(bridge, "phoneListener");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setScrollContainer(false);
        try {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        setWebChromeClient(new WebChromeClient());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "cache/");
        // 20971520 bytes is 20 × 1024 × 1024, that is 20 MiB.
        webSettings.setAppCacheMaxSize(20971520L);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String ua = webSettings.getUserAgentString();
        AppInfoService appInfoService = NewsUtils.getService(AppInfoService.class);
        if (appInfoService != null) {
            String baseApi = appInfoService.getUserAgent();
            if (!TextUtils.isEmpty(baseApi)) {
                // Up to the first 10 characters of the app agent serve as a marker. If the current
                // agent already contains them, nothing is appended, so the suffix is not added
                // twice. An agent of 4 characters uses all 4.
                String callerId = baseApi.substring(0, baseApi.length() <= 10 ? baseApi.length() : 10);
                if (!ua.contains(callerId)) {
                    webSettings.setUserAgentString(StringConcat.builder(ua, " ").append(appInfoService.getUserAgent()).toString());
                }
            }
        }
        // Both overloads load the URL in this same view and return true, so links never leave for
        // another app. The WebResourceRequest form covers API 21 and up, the String form older
        // releases.
        setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(21)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                view.loadUrl(url);

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

}
