package org.osgi.framework;

/**
 * 由Bundle-Activator配置的入口类
 */
public interface BundleActivator {
	void onStart(BundleContext context);

	void onStop(BundleContext context);
}
