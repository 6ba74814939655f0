package org.elteria.apkplug.frameworkImpl;

import dalvik.system.DexClassLoader;

/**
 * 插件的classLoader: 先找插件apk,找不到时交给宿主;
 * aloneMode为true时只用插件自身的类
 */
public final class PluginClassLoader extends DexClassLoader {
	public final ClassLoader hostLoader;
	public final boolean aloneMode;
	public String pluginName;
	public String[] importServices;

	public PluginClassLoader(String dexPath, String optimizedDirectory, String libraryPath, ClassLoader parent,
			boolean aloneMode) {
		super(dexPath, optimizedDirectory, libraryPath, aloneMode ? ClassLoader.getSystemClassLoader() : parent);
		this.hostLoader = parent;
		this.aloneMode = aloneMode;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public void setImportService(String imports) {
		this.importServices = imports.split(",");
	}
}
