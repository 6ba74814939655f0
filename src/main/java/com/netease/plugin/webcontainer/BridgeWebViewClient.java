package com.netease.plugin.webcontainer;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.bridge.JsWebController;

/**
 * Passes every call to the app's WebViewClient and, when a page has finished, runs the bridge
 * script in it.
 */
public class BridgeWebViewClient extends WebViewClient {
	public final JsWebController controller;
	public final WebViewClient client;

	public BridgeWebViewClient(JsWebController controller, WebViewClient client) {
		this.controller = controller;
		this.client = client == null ? new WebViewClient() : client;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		client.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		client.onPageFinished(view, url);
		view.evaluateJavascript(controller.jsHandler.getBridgeScript(), null);
		controller.dispatchEvent("mappready");
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return client.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return client.shouldOverrideUrlLoading(view, request);
	}

	@SuppressWarnings("deprecation")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return client.shouldInterceptRequest(view, url);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		return client.shouldInterceptRequest(view, request);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		client.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		client.onReceivedError(view, request, error);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		client.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		client.onLoadResource(view, url);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		client.doUpdateVisitedHistory(view, url, isReload);
	}
}
