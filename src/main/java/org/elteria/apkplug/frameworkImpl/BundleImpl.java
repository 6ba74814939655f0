/*
 * Represents either the host application or one installed plugin APK as an OSGi-style Bundle. The
 * host constructor uses the framework's own class loader and installed package info, and sets
 * SystemBundleActivator as its activator. The plugin constructor reads <bundles dir>/<name>.apk
 * and the <name> directory beside it, and merges plugin.properties into headers. It then builds a
 * PluginClassLoader, a PluginContext, a BundleContextImpl and an ActivityTable. start loads and
 * runs the Bundle-Activator through classLoader. stop calls onStop, then hands the bundle to
 * Framework.removeBundle.
 */
package org.elteria.apkplug.frameworkImpl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.security.cert.X509Certificate;

import app.identity.NewsUtils;
import bundlemanager.PluginContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * 每个插件bundle都有一个classLoader实体。
 */
public class BundleImpl implements Bundle
{
	public PackageInfo packageInfo;
	public ClassLoader classLoader = null;
	public Framework framework;

    // 表明是否共享宿主的资源
    public boolean shareRes = false;

	public String location; // 插件APK的绝对路径
	public BundleContextImpl bundleContext; // bundle的上下文，用于和Framework交互
	/**
	 * 32 means not started. start sets 16, and stop sets it back to 32.
	 */
	public int state = 32;
	
	// bundle的头信息,包括plugin.properties中的数据
	public HashMap<String, String> headers = new HashMap<String, String>();
	public Context context;
	public long size;
	
	/**
	 * 由Bundle-Activator配置创建的BundleActivator实例
	 */
	public BundleActivator activator = null;
	
	//宿主bundle为true,插件bundle为false
	public boolean started = false;
	
	//apk版本号
	public int versionCode;
	public String versionName;

	@Override
	public String getMainActivity()
	{
		return (String) headers.get("Bundle-MainActivity");
	}
	
	
	
	@Override
	public int getMinFrameworkVersion()
	{
		// Returns -1 when the header is missing or empty. A non-numeric value throws
		// NumberFormatException.
		String version = (String) headers.get("Framework-Version");
		if(TextUtils.isEmpty(version)) return -1;
		return Integer.parseInt(version);
	}


	@Override
	public PackageInfo getPackageInfo()
	{
		return packageInfo;
	}

	
	@Override
	public BundleContext getBundleContext() {
		return bundleContext;
	}

	@Override
	public ClassLoader getClassLoader() {
		return classLoader;
	}
	
	@Override
	public Bitmap getBundleIcon() {
		return null;
	}

	@Override
	public X509Certificate getCertigicate() {
		return null;
	}

	@Override
	public HashMap<String, String> getHeaders() {
		return headers;
	}

	@Override
	public String getLocation() {
		return location;
	}
	
	@Override
	public String getName() {
		return (String) headers.get("Bundle-Name");
	}

	@Override
	public String getPackageName() {
		return (String) headers.get("Bundle-PackageName");
	}

	@Override
	public ServiceReference[] getRegisteredServices() {
		// Returns every service registered in the framework, not only this bundle's.
		return framework.getRegisteredServices();
	}

	@Override
	public ServiceReference[] getServicesInUse() {
		// Returns every reference with a nonzero use count in the framework, not only this
		// bundle's.
		return framework.getInUseServices();
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public String getVersion() {
		return (String) headers.get("Bundle-Version");
	}

	@Override
	public int getVersionCode() {
		String version = (String) headers.get("Bundle-VersionCode");
		// A Bundle-VersionCode header overrides the versionCode read from the APK.
		if(!TextUtils.isEmpty(version)) return Integer.parseInt(version);
		return versionCode;
	}

	@Override
	public boolean hasPermission(Object permission) {
		return false;
	}

	/**
	 * 加载Bundle-Activator配置的类,若其实现了BundleActivator则实例化并调用onStart()
	 */
	@Override
	public void start() {
		String name = (String) headers.get("Bundle-Activator");
		// With no activator configured, nothing is loaded, but the state still becomes 16.
		if (name != null && name.length() > 0) {
			try {
				Class<BundleActivator> bundleActivatorClass = BundleActivator.class;
				Class activatorClass = classLoader.loadClass(name);
				// A class that does not implement BundleActivator is ignored. Any Throwable from
				// loading, instantiating or onStart is printed and swallowed, so start never
				// throws and always sets state 16.
				if (bundleActivatorClass.isAssignableFrom(activatorClass)) {
					activator = (BundleActivator) activatorClass.newInstance();
					activator.onStart(getBundleContext());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		state = 16;
	}

	
	/**
	 * 先调用对应的BundleActivator的onStop回调,
	 * 然后调用framework.removeBundle移除对应的映射关系
	 */
	@Override
	public void stop() {
		if(activator != null){
			try {
				// Exceptions from onStop are swallowed so that removal from the framework always
				// happens. The activator field is left set.
				activator.onStop(getBundleContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		framework.removeBundle(this);
		state = 32;
	}

	@Override
	public String updateUrl() {
		return headers.get("Bundle-UpdateUrl");
	}

	
	/**
	 * 该构造函数用于表示android宿主
	 * @param framework
	 * @param context
	 */
	public BundleImpl(Framework framework, Context context) {
		this.framework = framework;
		this.context = context;

		started = true;
		
		// The host shares the class loader that loaded the framework itself.
		classLoader = BundleImpl.class.getClassLoader();
		
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		
		//bundle context
		bundleContext = new BundleContextImpl(framework, this, context);
		
		headers.put("Bundle-Activator", SystemBundleActivator.class.getName());
		// getPackageName returns this constant for the host, and Framework.init uses it as the
		// host's key in bundlesByName.
		headers.put("Bundle-PackageName", "org.elteria.framework.SystemBundle");
		/**
		 * 获取宿主的activity信息,并设置到BundleContextImpl的ActivityTable中
		 */
		try {
			// A second lookup with GET_ACTIVITIES fills the activity table. If it fails,
			// activityTable stays unset and ActivityStack skips launch-mode handling for the host.
			PackageInfo pak = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			bundleContext.activityTable = new ActivityTable(pak);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 在指定的目录加载指定的插件
	 * @param framework
	 * @param context
	 * @param pluginName
	 */
	public BundleImpl(Framework framework,Context context,String pluginName){
		this.framework = framework;
		String baseDir = context.getDir("bundles", Context.MODE_PRIVATE).getAbsolutePath();
		// For pluginName "foo", the APK is baseDir/foo.apk and the directory baseDir/foo/ holds
		// plugin.properties and is passed to the loader.
		String apkPath = baseDir + File.separator + pluginName + ".apk";
		location = apkPath;
		File p1 = new File(apkPath);
		// A missing APK and a missing plugin directory are reported as separate RuntimeExceptions,
		// and no bundle is built in either case.
		if(!p1.exists()) throw new RuntimeException("plugin is not found!" + pluginName);
		size = p1.length();
		
		String tbase = baseDir + File.separator + pluginName + File.separator;
		File ptbase = new File(tbase);
		
		if(!ptbase.exists()){
			throw new RuntimeException("plugin is not installed!");
		}
		started = false;
		Properties properties = new Properties(); // 存放插件的一些描述
		File pfFile = new File(ptbase, "plugin.properties");
		
		boolean aloneMode = false;
		// plugin.properties is optional. A read error is printed, and loading continues with
		// whatever headers were copied so far.
		if (pfFile.exists()){
			FileInputStream fis = null;
			try{
				fis = new FileInputStream(pfFile);
				properties.load(fis);
				
				//properties to headers
				Iterator<Object> piter = properties.keySet().iterator();
				while(piter.hasNext()){
					Object n = piter.next();
					String v = properties.getProperty(n.toString());
					headers.put(n.toString(), v);
				}
				
				String value = properties.getProperty("Bundle-ShareRes");
				// Only the exact string "true" enables resource sharing; "TRUE" or "yes" leave it
				// false.
				if ("true".equals(value)) {
					shareRes = true;
				}
				
				Object aloneModeObj = properties.get("Bundle-AloneMode");				
				aloneMode = "true".equals(aloneModeObj)? true:false;
				
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				NewsUtils.closeSilently(fis);
			}
		} 
		PluginClassLoader loader = new PluginClassLoader(apkPath, tbase, tbase,BundleImpl.class.getClassLoader(),
				aloneMode);
		loader.setPluginName(pluginName);
		classLoader = loader;
		
		// getPackageArchiveInfo returns null for an APK it cannot parse. In that case no
		// bundleContext or ActivityTable is created and the host context is kept.
		PackageInfo androidPackageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		packageInfo = androidPackageInfo;
		if (androidPackageInfo != null) {
			versionCode = androidPackageInfo.versionCode;
			versionName = androidPackageInfo.versionName;
			
			// A Bundle-PackageName from plugin.properties takes precedence over the APK's own
			// package name.
			if (!headers.containsKey("Bundle-PackageName")) {
				headers.put("Bundle-PackageName", packageInfo.packageName);
			}
			
			PluginContext pc = new PluginContext(context, apkPath
					, packageInfo.packageName, classLoader, shareRes); 
			pc.packageInfo = packageInfo;
			pc.themeResId = pc.packageInfo.applicationInfo.theme;
			
			//set bundle context
			bundleContext = new BundleContextImpl(framework, this, pc);
			//activity table
			bundleContext.activityTable = new ActivityTable(packageInfo);
			// This reassigns the constructor parameter so the assignment at the end stores the
			// plugin context instead of the host context.
			context = pc;
		}
		
		//处理Import-Service 属性
		String imports = headers.get("Import-Service");

		// The raw Import-Service header is passed to the loader only when it is non-empty.
		if (!TextUtils.isEmpty(imports)) {
			loader.setImportService(imports);
		}
		this.context = context;
	}
	
}
