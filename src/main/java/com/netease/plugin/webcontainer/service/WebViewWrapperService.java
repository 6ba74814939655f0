package com.netease.plugin.webcontainer.service;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Puts the web container's JavaScript bridge on a web view the app owns.
 */
public interface WebViewWrapperService {

	void installJsBridge(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient);

	void uninstallJsBridge(WebView webView);
}
