package org.elteria.apkplug.frameworkImpl;

import android.content.Context;

import org.elteria.apkplug.framework.FrameworkInstance;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * 插件框架的实例,持有Framework
 */
public final class FrameworkInstanceImpl implements FrameworkInstance {
	/** 插件的Compatible-Version须与之相等 */
	public static final int MAIN_VERSION = 1;
	/** 插件声明的Framework-Version不得高于此值 */
	public static final int FRAMEWORK_VERSION = 1;
	/** 插件声明的Host-Version不得高于此值 */
	public static final int HOST_VERSION = 1;

	public final Framework framework = new Framework();
	/** 框架或已启用的插件被覆盖安装后为true,需重启进程才生效 */
	public volatile boolean needReBoot = false;

	public void init(Context context) {
		// Keeps the Instrumentation that was in place and routes lifecycle calls to it.
		framework.init(context, true);
	}

	@Override
	public BundleContext getSystemBundleContext() {
		Bundle systemBundle = framework.getBundle("org.elteria.framework.SystemBundle");
		return systemBundle == null ? null : systemBundle.getBundleContext();
	}
}
