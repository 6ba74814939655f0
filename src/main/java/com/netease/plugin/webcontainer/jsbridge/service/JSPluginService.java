package com.netease.plugin.webcontainer.jsbridge.service;

import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;

/**
 * Service through which the app adds native plug-ins to the web container and names the
 * JavaScript functions that reach them.
 */
public interface JSPluginService {

	void addJSPlugin(String pluginName, LDJSPlugin plugin);

	/**
	 * Maps the JavaScript function jsMethod (for example "AFJsApi.common.openurl") to action of the
	 * plug-in pluginName. withCallback: the function takes a callback the plug-in answers through
	 * its LDJSCallbackContext. async: the function returns at once instead of waiting for execute.
	 */
	void addJsMapping(String pluginName, String action, String jsMethod, boolean withCallback, boolean async);
}
