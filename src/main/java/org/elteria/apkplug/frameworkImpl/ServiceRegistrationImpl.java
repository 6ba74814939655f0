package org.elteria.apkplug.frameworkImpl;

import java.util.HashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * 一次服务注册: 所属bundle、服务实例和属性
 */
public final class ServiceRegistrationImpl implements ServiceRegistration {
	public Bundle bundle;
	public Long id;
	public Object service;
	public HashMap<String, Object> properties;
	public PluginServiceReference reference;

	public ServiceRegistrationImpl(Bundle bundle, Long id) {
		this.bundle = bundle;
		this.id = id;
		this.reference = new PluginServiceReference(this);
	}

	@Override
	public ServiceReference getReference() {
		return reference;
	}

	public void setService(Object service) {
		this.service = service;
	}

	public void setProperties(HashMap<String, Object> properties) {
		this.properties = properties;
	}
}
