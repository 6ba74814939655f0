package org.elteria.apkplug.frameworkImpl;

import bundlemanager.BundleManager;
import org.elteria.apkplug.service.AsyncEventListener;
import org.elteria.apkplug.service.BundleCacheService;
import org.elteria.apkplug.service.BundleManagerService;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * 宿主bundle的入口: 注册插件管理和bundle缓存服务,并开始启动插件
 * (启动完成时BootTask发出INTENT_ACTION_BOOT_COMPLETED广播)
 */
public final class SystemBundleActivator implements BundleActivator {
	public BundleManager bundleManager;

	@Override
	public void onStart(BundleContext context) {
		bundleManager = new BundleManager();
		context.registerService(BundleManagerService.class.getName(), bundleManager, null);
		context.registerService(BundleCacheService.class.getName(), new BundleCache(), null);
		bundleManager.init(context.getAPKContext(), new AsyncEventListener() {
			@Override
			public void onFinish(int resultCode) {
			}

			@Override
			public void onProgress(int size, int total) {
			}
		});
	}

	@Override
	public void onStop(BundleContext context) {
	}
}
