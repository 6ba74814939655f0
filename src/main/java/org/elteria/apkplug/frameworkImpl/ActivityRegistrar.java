package org.elteria.apkplug.frameworkImpl;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 宿主中登记的、用来承载插件activity的Activity类
 */
public final class ActivityRegistrar {
	public static final ActivityRegistrar instance = new ActivityRegistrar();
	public final ArrayList<Class<? extends Activity>> activities = new ArrayList<Class<? extends Activity>>();

	public static ActivityRegistrar getInstance() {
		return instance;
	}

	public synchronized void registerActivity(Class<? extends Activity> activityClass) {
		if (!activities.contains(activityClass)) {
			activities.add(activityClass);
		}
	}
}
