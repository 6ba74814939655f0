package com.netease.plugin.webcontainer.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONException;

/**
 * A native plug-in the page's JavaScript calls by action name. The bridge sets activity and webView
 * to the calling page before each execute.
 */
public abstract class LDJSPlugin {
	public Activity activity;
	public WebView webView;

	/**
	 * Runs action with the page's arguments; callbackContext is null when the mapping takes no
	 * callback. Returns whether the action was handled.
	 */
	public boolean execute(String action, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
		return false;
	}
}
