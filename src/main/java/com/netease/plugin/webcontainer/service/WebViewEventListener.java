package com.netease.plugin.webcontainer.service;

import android.widget.Button;
import android.widget.TextView;
import android.webkit.WebView;

/**
 * Told by WebViewActivity about its life and page loads, with its title view, its title-bar button
 * and its web view.
 */
public interface WebViewEventListener {

	void onActivityCreate(TextView titleView, Button button, WebView webview);

	void onActivityDestroy();

	void onPageStarted(TextView titleView, Button button, WebView webView, String url);

	void onPageFinished(TextView titleView, Button button, WebView webView, String url);
}
