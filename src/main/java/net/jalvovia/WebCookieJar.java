/*
 * Copies cookies from OkHttp responses into the Android WebView cookie store, so WebViews share
 * the session set by API calls. It adds no cookies to outgoing OkHttp requests. Cookies for the
 * API host are also stored under a second domain.
 */
package net.jalvovia;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import app.context.AppContext;
import app.config.AppConfig;

public final class WebCookieJar implements CookieJar {

    /**
     * Null if getInstance threw; saveFromResponse then does nothing.
     */
    public android.webkit.CookieManager cookieManager;

    public WebCookieJar() {
        try {
            cookieManager = android.webkit.CookieManager.getInstance();
            // On API levels below 21, a CookieSyncManager instance is also created.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(AppContext.context);
            }
        } catch (final Exception exception) {
            // Cookie syncing is optional; failures are ignored.
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {

        // Outgoing requests get no cookies from this jar.
        return Collections.emptyList();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (null == url || null == cookies || null == cookieManager) {
            return;
        }
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            try {
                cookieManager.setCookie(urlString, cookie.toString());
                if(AppConfig.apiHost.equals(url.host())) {
                    cookieManager.setCookie(urlString.replace(AppConfig.apiHost, "www.newsportal.example"), cookie.toString());
                }
            } catch (Throwable e) {
                // The first failure stops the loop, so the remaining cookies from that response
                // are not stored.
                break;
            }
        }
    }
}
