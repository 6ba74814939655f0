package org.elteria.apkplug.frameworkImpl;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

/**
 * 替换ActivityThread中的Instrumentation: 插件中的activity用插件的classLoader创建,
 * 其余调用交给原有的Instrumentation(若有)
 */
public final class PluginInstrumentation extends Instrumentation {
	public final org.osgi.framework.Bundle systemBundle;
	public final Instrumentation base;

	public PluginInstrumentation(org.osgi.framework.Bundle systemBundle, Instrumentation base) {
		this.systemBundle = systemBundle;
		this.base = base;
	}

	/**
	 * 返回activity表中含有该类名的插件的classLoader,没有时返回null
	 */
	public ClassLoader findPluginLoader(String className) {
		Framework framework = ((BundleImpl) systemBundle).framework;
		for (org.osgi.framework.Bundle bundle : framework.bundleList) {
			if (bundle == systemBundle || !(bundle instanceof BundleImpl)) {
				continue;
			}
			BundleContextImpl context = ((BundleImpl) bundle).bundleContext;
			if (context != null && context.activityTable != null
					&& context.activityTable.activityRecords.containsKey(className)) {
				return bundle.getClassLoader();
			}
		}
		return null;
	}

	@Override
	public Activity newActivity(ClassLoader cl, String className, Intent intent)
			throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		ClassLoader pluginLoader = findPluginLoader(className);
		if (pluginLoader != null) {
			cl = pluginLoader;
		}
		if (base != null) {
			return base.newActivity(cl, className, intent);
		}
		return super.newActivity(cl, className, intent);
	}

	@Override
	public void callApplicationOnCreate(Application app) {
		if (base != null) {
			base.callApplicationOnCreate(app);
		} else {
			super.callApplicationOnCreate(app);
		}
	}

	@Override
	public void callActivityOnCreate(Activity activity, Bundle icicle) {
		if (base != null) {
			base.callActivityOnCreate(activity, icicle);
		} else {
			super.callActivityOnCreate(activity, icicle);
		}
	}

	@Override
	public void callActivityOnStart(Activity activity) {
		if (base != null) {
			base.callActivityOnStart(activity);
		} else {
			super.callActivityOnStart(activity);
		}
	}

	@Override
	public void callActivityOnResume(Activity activity) {
		if (base != null) {
			base.callActivityOnResume(activity);
		} else {
			super.callActivityOnResume(activity);
		}
	}

	@Override
	public void callActivityOnPause(Activity activity) {
		if (base != null) {
			base.callActivityOnPause(activity);
		} else {
			super.callActivityOnPause(activity);
		}
	}

	@Override
	public void callActivityOnStop(Activity activity) {
		if (base != null) {
			base.callActivityOnStop(activity);
		} else {
			super.callActivityOnStop(activity);
		}
	}

	@Override
	public void callActivityOnDestroy(Activity activity) {
		if (base != null) {
			base.callActivityOnDestroy(activity);
		} else {
			super.callActivityOnDestroy(activity);
		}
	}

	@Override
	public void finish(int resultCode, Bundle results) {
		if (base != null) {
			base.finish(resultCode, results);
		} else {
			super.finish(resultCode, results);
		}
	}
}
