/*
 * Wraps a host Context so that code loaded from a separate APK sees its own assets, resources,
 * class loader and theme. The constructor builds an AssetManager through reflection containing the
 * plugin APK, the host APK when asked, and on Android 7.0 and later the WebView provider package.
 * It then wraps that AssetManager in Resources using the host's display metrics and configuration.
 * System services come from the host, except the layout inflater, which is cloned onto this
 * context, and the input method service when a static override is set.
 */
package bundlemanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginContext extends android.content.ContextWrapper {
	public Context hostContext;
	public ClassLoader classLoader;
	/**
	 * Read only by getTheme for targetSdkVersion; when null, the SDK version is taken as 0.
	 */
	public PackageInfo packageInfo;
	public Resources resources;
	public AssetManager assetManager;
	/**
	 * When true, the host APK is added after the plugin APK, so host resources also resolve.
	 */
	public boolean useHostAssets;
	public Resources.Theme theme;
	public int themeResId;
	public LayoutInflater layoutInflater;
	/**
	 * Static, so one override is shared by every PluginContext.
	 */
	public static Object inputMethodOverride;

	public PluginContext(Context context, String apkPath, String themeName, ClassLoader classLoader, boolean useHostAssets) {
		super(context);

		this.hostContext = context;
		this.classLoader = classLoader;
		this.useHostAssets = useHostAssets;

		try {
			// addAssetPath is reached by reflection and called plugin first, then host. Any
			// reflection failure is rethrown as a RuntimeException, so construction fails instead
			// of leaving assetManager unset.
			final AssetManager assetManager = AssetManager.class.newInstance();

			final Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
			addAssetPath.setAccessible(true);

			addAssetPath.invoke(assetManager, apkPath);

			if (this.useHostAssets) {
				final String hostApkPath = context.getPackageResourcePath();
				addAssetPath.setAccessible(true);
				addAssetPath.invoke(assetManager, hostApkPath);
			}

			//如果是安卓7.0以上，要加入 WebView 内核包
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// The provider APK is added only when its path is non-empty and the file exists.
				// It is added as a shared library rather than a plain asset path.
				String webViewPkgPath = findWebViewPackagePath();
				if (!TextUtils.isEmpty(webViewPkgPath) && new File(webViewPkgPath).exists()) {
					final Method addAssetPathAsSharedLibrary = assetManager.getClass().getMethod("addAssetPathAsSharedLibrary", String.class);
					addAssetPathAsSharedLibrary.setAccessible(true);
					addAssetPathAsSharedLibrary.invoke(assetManager, webViewPkgPath);
				}
			}

			this.assetManager = assetManager;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		Resources superRes = context.getResources();
		// Uses the host's metrics and configuration so plugin resources resolve for the current
		// screen and locale.
		this.resources = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
	}

	/**
	 * Instantiates android.webkit.WebViewUpdateService by reflection and asks it for the current
	 * WebView package name. It then maps that name to its APK via PackageManager.
	 * getPackageManager works during construction because super(context) has already attached the
	 * base context. It returns null after a logged reflection failure or an unknown package.
	 * Exceptions not caught here reach the constructor's catch and become a RuntimeException.
	 */
	public final String findWebViewPackagePath() {
		try {
			Class<?> wvus = Class.forName("android.webkit.WebViewUpdateService");
			Constructor<?> wvusConstructor = wvus.getDeclaredConstructor();
			wvusConstructor.setAccessible(true);
			Object wvusInstance = wvusConstructor.newInstance();

			Method getCurrentWebViewPackageNameMethod = wvus.getDeclaredMethod("getCurrentWebViewPackageName");
			getCurrentWebViewPackageNameMethod.setAccessible(true);

			Object obj = getCurrentWebViewPackageNameMethod.invoke(wvusInstance);

			if (obj != null && obj instanceof String) {
				PackageManager pm = getPackageManager();
				try {
					ApplicationInfo appInfo = pm.getApplicationInfo((String) obj, 0);
					return appInfo.sourceDir;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		} catch (ClassNotFoundException e) {
			PluginLog.log("SPARK", "getResource: ", e);
		} catch (InstantiationException e) {
			PluginLog.log("SPARK", "getResource: ", e);
		} catch (IllegalAccessException e) {
			PluginLog.log("SPARK", "getResource: ", e);
		} catch (InvocationTargetException e) {
			PluginLog.log("SPARK", "getResource: ", e);
		} catch (NoSuchMethodException e) {
			PluginLog.log("SPARK", "getResource: ", e);
		}
		return null;
	}

	@Override
	public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
		return super.createPackageContext(packageName, flags);
	}

	@Override
	public final AssetManager getAssets() {
		return assetManager == null ? super.getAssets() : assetManager;
	}

	@Override
	public final ClassLoader getClassLoader() {
		return classLoader;
	}

	@Override
	public final Resources getResources() {
		return resources;
	}

	@Override
	public Object getSystemService(String name) {
		// Inflate views against this context so the plugin's resources are used.
		if (LAYOUT_INFLATER_SERVICE.equals(name)) {
			// Created once and cached. cloneInContext(this) makes inflated views receive this
			// context, and so the plugin resources.
			if (layoutInflater == null) {
				layoutInflater = LayoutInflater.from(hostContext).cloneInContext(this);
			}
			return layoutInflater;
		}

		// Use the overriding input method service when one is set.
		if (INPUT_METHOD_SERVICE.equals(name) && inputMethodOverride != null) {
			return inputMethodOverride;
		}

		return hostContext.getSystemService(name);
	}

	@Override
	public final Resources.Theme getTheme() {
		// The theme is built lazily from the plugin resources and cached. With no themeResId the
		// default follows the target SDK: a targetSdkVersion of 23 falls between
		// ICE_CREAM_SANDWICH and N, which selects Theme_DeviceDefault_Light_DarkActionBar. A null
		// packageInfo gives 0, which selects android.R.style.Theme.
		if (theme == null) {
			theme = resources.newTheme();
			int resId = themeResId;
			PackageInfo pkgInfo = packageInfo;
			int targetSdkVersion = pkgInfo == null ? 0 : pkgInfo.applicationInfo.targetSdkVersion;
			// Without an explicit theme, pick a default by the target SDK version.
			if (resId == 0) {
				if (targetSdkVersion < android.os.Build.VERSION_CODES.HONEYCOMB)
					resId = android.R.style.Theme;
				else if (targetSdkVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
					resId = android.R.style.Theme_Holo;
				else if (targetSdkVersion < android.os.Build.VERSION_CODES.N)
					resId = android.R.style.Theme_DeviceDefault_Light_DarkActionBar;
				else
					resId = android.R.style.Theme_DeviceDefault;
			}
			themeResId = resId;
			theme.applyStyle(resId, true);
			// Reset after applying, so later reads of themeResId see 0.
			themeResId = 0;
		}
		return theme;
	}
}
