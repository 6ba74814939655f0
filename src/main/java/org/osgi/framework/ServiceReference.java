package org.osgi.framework;

/**
 * 已注册服务的引用
 */
public interface ServiceReference {
	Object getProperty(String key);

	Bundle getBundle();
}
