/*
 * Keeps android.os.Bundle objects in a map keyed by string. getAndRemoveBundle hands an entry back
 * once and drops it, so a second call with the same key returns null.
 */
package org.elteria.apkplug.frameworkImpl;

import android.os.Bundle;

import java.util.HashMap;

import org.elteria.apkplug.service.BundleCacheService;

/**
 * 按名称缓存Bundle
 *
 */
public final class BundleCache implements BundleCacheService {
	public HashMap<String, Bundle> bundles = new HashMap<String, Bundle>();
		
	//保存bundle
	@Override
	public final void savetBundle(String location, Bundle b) {
		bundles.put(location, b);
	}
	
	//获取并删除bundle
	@Override
	public final Bundle getAndRemoveBundle(String packageName) {
		Bundle b = bundles.get(packageName);
		if (b!=null) {
			bundles.remove(packageName);
		}
		return b;
	}
}
