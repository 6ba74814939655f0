package com.netease.plugin.webcontainer.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Hands a plug-in's result back to the JavaScript callback registered under callbackId.
 */
public class LDJSCallbackContext {
	public final String callbackId;
	public final WebView webView;

	public LDJSCallbackContext(String callbackId, WebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public void success(String message) {
		sendResult(0, JSONObject.quote(message == null ? "" : message));
	}

	public void success(int message) {
		sendResult(0, String.valueOf(message));
	}

	public void success(JSONObject message) {
		sendResult(0, message == null ? "null" : message.toString());
	}

	public void error(String message) {
		sendResult(1, JSONObject.quote(message == null ? "" : message));
	}

	/**
	 * Calls mapp.callback(id, status, result) in the page, on the main thread.
	 */
	public void sendResult(int status, String jsonValue) {
		if (webView == null) {
			return;
		}
		final String script = "javascript:mapp.callback(" + JSONObject.quote(callbackId) + "," + status + "," + jsonValue + ");";
		if (Looper.myLooper() == Looper.getMainLooper()) {
			webView.loadUrl(script);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(script);
				}
			});
		}
	}
}
