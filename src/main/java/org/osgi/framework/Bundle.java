package org.osgi.framework;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

import javax.security.cert.X509Certificate;

/**
 * 插件bundle: 宿主(BundleImpl)或插件描述(BundleInfo)
 */
public interface Bundle {
	String getMainActivity();

	int getMinFrameworkVersion();

	PackageInfo getPackageInfo();

	BundleContext getBundleContext();

	ClassLoader getClassLoader();

	Bitmap getBundleIcon();

	X509Certificate getCertigicate();

	HashMap<String, String> getHeaders();

	String getLocation();

	String getName();

	String getPackageName();

	ServiceReference[] getRegisteredServices();

	ServiceReference[] getServicesInUse();

	long getSize();

	int getState();

	String getVersion();

	int getVersionCode();

	boolean hasPermission(Object permission);

	void start();

	void stop();

	String updateUrl();
}
