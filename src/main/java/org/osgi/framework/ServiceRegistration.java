package org.osgi.framework;

/**
 * 服务的注册记录
 */
public interface ServiceRegistration {
	ServiceReference getReference();
}
