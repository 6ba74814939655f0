package com.netease.plugin.webcontainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.plugin.webcontainer.service.WebViewWrapperService;

import java.util.WeakHashMap;

import app.webview.bridge.JsHandler;
import app.webview.bridge.JsWebController;

/**
 * Installs the JavaScript bridge on an app web view: JavaScript on, the bridge object added, the
 * app's clients kept (its WebViewClient wrapped so the bridge script goes into every loaded page).
 */
public class WebViewWrapperServiceImpl implements WebViewWrapperService {

	public WeakHashMap<WebView, JsWebController> controllers = new WeakHashMap<WebView, JsWebController>();

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	public void installJsBridge(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
		if (webView == null) {
			return;
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		JsWebController controller = new JsWebController(webView);
		if (activity != null) {
			controller.jsHandler.activity = activity;
		}
		webView.addJavascriptInterface(controller.jsHandler, JsHandler.INTERFACE_NAME);
		webView.setWebViewClient(new BridgeWebViewClient(controller, webViewClient));
		if (webChromeClient != null) {
			webView.setWebChromeClient(webChromeClient);
		}
		controllers.put(webView, controller);
	}

	@Override
	public void uninstallJsBridge(WebView webView) {
		if (webView == null) {
			return;
		}
		webView.removeJavascriptInterface(JsHandler.INTERFACE_NAME);
		controllers.remove(webView);
	}

	public JsWebController getController(WebView webView) {
		return controllers.get(webView);
	}
}
