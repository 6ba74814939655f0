package org.osgi.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * bundle的上下文,用于和Framework交互
 */
public interface BundleContext {
	Context getAPKContext();

	ServiceRegistration registerService(String clazz, Object service, HashMap<String, Object> properties);

	ServiceReference getServiceReference(String className);

	Object getService(ServiceReference reference);

	Bundle findBundle(String packageName);

	Bundle loadBundle(String packageName);

	Bundle reloadBundle(String packageName);
}
