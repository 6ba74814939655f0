package com.netease.plugin.webcontainer.service;

/**
 * Lets the app listen to the web container's activity.
 */
public interface WebViewService {

	void setWebViewEventListener(WebViewEventListener listener);
}
