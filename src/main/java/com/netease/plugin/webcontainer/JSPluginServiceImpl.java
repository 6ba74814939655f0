package com.netease.plugin.webcontainer;

import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;
import com.netease.plugin.webcontainer.jsbridge.service.JSPluginService;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Holds the plug-ins by name and the JavaScript functions mapped to their actions. Web views take
 * their bridge from here when it is installed, so plug-ins added later reach only pages opened
 * after that.
 */
public class JSPluginServiceImpl implements JSPluginService {

	public static class JsMapping {
		public String pluginName;
		public String action;
		public String jsMethod;
		public boolean withCallback;
		public boolean async;
	}

	public HashMap<String, LDJSPlugin> jsPlugins = new HashMap<String, LDJSPlugin>();
	// Keyed by the JavaScript function name; a later mapping of the same name replaces the earlier.
	public LinkedHashMap<String, JsMapping> jsMappings = new LinkedHashMap<String, JsMapping>();

	@Override
	public synchronized void addJSPlugin(String pluginName, LDJSPlugin plugin) {
		jsPlugins.put(pluginName, plugin);
	}

	@Override
	public synchronized void addJsMapping(String pluginName, String action, String jsMethod, boolean withCallback, boolean async) {
		JsMapping mapping = new JsMapping();
		mapping.pluginName = pluginName;
		mapping.action = action;
		mapping.jsMethod = jsMethod;
		mapping.withCallback = withCallback;
		mapping.async = async;
		jsMappings.put(jsMethod, mapping);
	}

	public synchronized HashMap<String, LDJSPlugin> getJSPlugins() {
		return new HashMap<String, LDJSPlugin>(jsPlugins);
	}

	public synchronized LinkedHashMap<String, JsMapping> getJsMappings() {
		return new LinkedHashMap<String, JsMapping>(jsMappings);
	}
}
