/*
 * Tracks whether the app is in the foreground by registering one set of activity lifecycle
 * callbacks on the Application. A resume marks the app foreground at once. A pause schedules a
 * check on the main looper three seconds later, and the app counts as background only if no resume
 * arrives in between. Each transition notifies the registered listeners, and entering the
 * foreground also refreshes the badge and resets the reply and push badge counts. init or
 * getInstance(Application) must run before requireInstance.
 */
package app.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppContext;

import app.chat.helper.AppHelper;

import app.util.CachePrefs;

/**
 * 对外提供应用前后台相关功能
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
	
	public static final String TAG = ForegroundDetector.class.getName();
	public static ForegroundDetector instance;
	/**
	 * Weakly held, so a finished activity can still be collected. After that, getCurrentActivity
	 * returns null.
	 */
	public static WeakReference<Activity> currentActivity;
	
	public static ForegroundDetector getInstance(Application app) {
		if (instance == null) {
			init(app);
		}
		return instance;
	}
	
	public static ForegroundDetector init(Application application) {
		if (instance == null) {
			instance = new ForegroundDetector();
			//注册应用生命周期的回调监听
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}
	
	
	/**
	 * isForeground is the state reported to listeners, and isPaused records whether the last event
	 * was a pause. Lifecycle callbacks and the handler both run on the main thread.
	 */
	public boolean isForeground = false, isPaused = true;
	/**
	 * onPause后3秒内若没有再执行onResume，才确认应用进入后台
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds only the latest scheduled check. Each pause or resume cancels the previous one before
	 * going on.
	 */
	public Runnable pendingBackgroundCheck;
	
	/**
	 * Copy-on-write lets a listener add listeners while a notification loop is running, without a
	 * ConcurrentModificationException.
	 */
	public List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
	
	public void addListener(ForegroundListener foregroundListener) {
		listeners.add(foregroundListener);
	}
	
	public interface ForegroundListener {
		void onBecameForeground();
		
		void onBecameBackground();
	}
	
	public static ForegroundDetector requireInstance() {
		if (null == instance) {
			throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
		}
		return instance;
	}
	
	public Activity getCurrentActivity() {
		if (currentActivity != null) {
			return currentActivity.get();
		}
		return null;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = new WeakReference<>(activity);
		isPaused = false;
		// When the app switches between two of its own activities, A pauses and B resumes within
		// milliseconds. isForeground is still true, so wasBackground is false and no foreground
		// event fires.
		boolean wasBackground = !isForeground;
		isForeground = true;
		if (null != pendingBackgroundCheck) {
			handler.removeCallbacks(pendingBackgroundCheck);
		}
		
		if (wasBackground) {
			// 刷新角标，并清零回复和推送的角标计数
			AppHelper.refreshBadge(AppContext.context);
			CachePrefs.getBadgePrefs().edit().putInt("badge_count_of_reply", 0).putInt("badge_count_of_push", 0).apply();
			for (ForegroundListener foregroundListener : listeners) {
				try {
					// Exceptions from a listener are swallowed, so one failing listener neither
					// stops the others nor breaks the lifecycle callback.
					foregroundListener.onBecameForeground();
				} catch (Exception e) {
				}
			}
		}
	}
	
	@Override
	public void onActivityPaused(Activity activity) {
		isPaused = true;
		if (null != pendingBackgroundCheck) {
			handler.removeCallbacks(pendingBackgroundCheck);
		}
		
		pendingBackgroundCheck = new Runnable() {
			@Override
			public void run() {
				// Requiring isForeground means an app that is already in the background is not
				// reported twice. Requiring isPaused means a resume that arrived in between keeps
				// the app in the foreground.
				if (isForeground && isPaused) {
					isForeground = false;
					for (ForegroundListener foregroundListener : listeners) {
						try {
							foregroundListener.onBecameBackground();
						} catch (Exception e) {
						}
					}
				}
			}
		};
		// The check runs 3000 ms after the pause. A pause at t=0 with no resume by t=3000 reports
		// the app as background.
		handler.postDelayed(pendingBackgroundCheck, 3 * 1000);
	}
	
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
	}
}
