package org.elteria.apkplug.frameworkImpl;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * 指向一次服务注册的引用
 */
public final class PluginServiceReference implements ServiceReference {
	public final ServiceRegistrationImpl registration;

	public PluginServiceReference(ServiceRegistrationImpl registration) {
		this.registration = registration;
	}

	@Override
	public Object getProperty(String key) {
		return registration.properties == null ? null : registration.properties.get(key);
	}

	@Override
	public Bundle getBundle() {
		return registration.bundle;
	}
}
