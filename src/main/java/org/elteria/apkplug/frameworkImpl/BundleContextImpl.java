package org.elteria.apkplug.frameworkImpl;

import android.content.Context;

import java.util.HashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * bundle的上下文,把调用转给Framework
 */
public final class BundleContextImpl implements BundleContext {
	public Framework framework;
	public Bundle bundle;
	public Context context;
	public ActivityTable activityTable;

	public BundleContextImpl(Framework framework, Bundle bundle, Context context) {
		this.framework = framework;
		this.bundle = bundle;
		this.context = context;
	}

	@Override
	public Context getAPKContext() {
		return context;
	}

	@Override
	public ServiceRegistration registerService(String clazz, Object service, HashMap<String, Object> properties) {
		return framework.registerService(bundle, new String[]{clazz}, service, properties);
	}

	@Override
	public ServiceReference getServiceReference(String className) {
		return framework.getServiceReference(className);
	}

	@Override
	public Object getService(ServiceReference reference) {
		return framework.getService(reference);
	}

	@Override
	public Bundle findBundle(String packageName) {
		return framework.getBundle(packageName);
	}

	@Override
	public Bundle loadBundle(String packageName) {
		return framework.loadBundle(packageName, false);
	}

	@Override
	public Bundle reloadBundle(String packageName) {
		return framework.loadBundle(packageName, true);
	}
}
