/*
 * Central registry for the host and plugin bundles and the services they register. init must run
 * first: it stores the context, creates and starts the host bundle, and registers the two plugin
 * activity classes. It then walks ContextWrapper.mBase, the main thread and mInstrumentation by
 * reflection to install a PluginInstrumentation. loadBundle builds plugin bundles, indexes them by
 * package name and records their Export-Service names; removeBundle undoes this and drops their
 * registrations. registerService, getService and getServiceUsageAndDecrement keep the registration
 * map and per-reference use counts, locking on serviceRegistrations.
 */
package org.elteria.apkplug.frameworkImpl;

import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.identity.NewsUtils;
import bundlemanager.PluginContext;
import bundlemanager.ReflectionHelper;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.elteria.apkplug.framework.ExportedService;
import org.elteria.apkplug.framework.PluginActivity;
import org.elteria.apkplug.framework.PluginNormalThemeActivity;

/**
 * 管理已安装的bundle和已注册的服务
 *
 */
public final class Framework {
	public Context context;
	public Object instrumentation;
	public final HashMap<ServiceReference, ServiceRegistration> serviceRegistrations = new HashMap<ServiceReference, ServiceRegistration>(); // 服务引用对象和服务
	public HashMap<ServiceReference, Integer> serviceUsage = new HashMap<ServiceReference, Integer>(); // 服务引用对象和引用数
	public ArrayList<Bundle> bundleList = new ArrayList<Bundle>(); // 已安装的bundle列表
	public HashMap<String/*PackageName*/, Bundle> bundlesByName = new HashMap<String, Bundle>(); // bundle名对象映射
	public HashMap<String/*name*/, String/*=BundleName*/> serviceNames = new HashMap<String, String>();
	public HashMap<String/*name*/, ExportedService> exportedServices = new HashMap<String, ExportedService>();
	public Object mainThread = null;

	/**
	 * Incremented by each registerService call, so the first service gets Service-ID 1.
	 * getServiceReference prefers the highest ID.
	 */
	public int nextServiceId = 1; // 下一个服务的id

	
	//中兴手机的检测结果未被使用,总是返回false
	public static boolean isZte() {
		try {
			if (!"ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
				Build.MODEL.startsWith("ZTE");
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	public final void init(Context installerContext, boolean keepInstrumentationTest){
		this.context = installerContext;
		if(isZte()) {
			PluginContext.inputMethodOverride =
					installerContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Re-running init starts the bundle maps again from the host alone. The service maps and
		// exported names are not cleared.
		bundleList.clear(); 
		bundlesByName.clear();
		
		//add system bundle
		Bundle systemBundle = new BundleImpl(this, installerContext);
		// Starting the host loads SystemBundleActivator through the framework's class loader and
		// calls its onStart with the host context.
		systemBundle.start();
		bundleList.add(systemBundle);
		bundlesByName.put(systemBundle.getPackageName(), systemBundle);
		
		ActivityRegistrar.getInstance().registerActivity(PluginActivity.class);
		ActivityRegistrar.getInstance().registerActivity(PluginNormalThemeActivity.class);
		
		Field mBase = null;
		Object oldBase = null;
		
		try {
			// Each reflection step prints and continues on failure, leaving its result null for
			// the next step.
			Class ct =  Class.forName(ContextWrapper.class.getName());
			mBase = ct.getDeclaredField("mBase");
			mBase.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if(mBase != null)
		{
			try {
				oldBase = mBase.get(installerContext);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		Field mMainThread = null;
		mainThread = null;
		oldBase = (Context) oldBase;
		try {
			// Reads mMainThread from the underlying context as android.app.ContextImpl. If that
			// yields nothing, the lookup is retried below under the class name
			// android.app.ApplicationContext.
			Class ct = Class.forName("android.app.ContextImpl");
			mMainThread = ct.getDeclaredField("mMainThread");
			mMainThread.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if(mMainThread != null)
		{
			try {
				mainThread = mMainThread.get(oldBase);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		if(mainThread == null) {
			mMainThread = null;
			try {
				Class ct = Class.forName("android.app.ApplicationContext");
				mMainThread = ct.getDeclaredField("mMainThread");
				mMainThread.setAccessible(true);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if(mMainThread != null)
			{
				try {
					mainThread = mMainThread.get(oldBase);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
		}
		Field mInstrumentation = null;
		instrumentation = null;

		try {
			// The instrumentation is read from the main thread object found above.
			Class ct = Class.forName("android.app.ActivityThread");
			mInstrumentation = ct.getDeclaredField("mInstrumentation");
			mInstrumentation.setAccessible(true);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if(mInstrumentation != null)
		{
			try {
				instrumentation = mInstrumentation.get(mainThread);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		// 在已知的测试运行器下或按要求时,保留原有的Instrumentation
		if(instrumentation != null && ("com.zutubi.android.junitreport.JUnitReportTestRunner".equals(instrumentation.getClass().getName())
				|| "android.test.InstrumentationTestRunner".equals(instrumentation.getClass().getName())
				|| "com.netease.qa.recium.YunceTestRunner".equals(instrumentation.getClass().getName()))
				|| keepInstrumentationTest)
		{
			// In this branch the existing Instrumentation is passed into the new
			// PluginInstrumentation. Otherwise null is passed, but the field is replaced in both
			// cases.
			ReflectionHelper.setField("android.app.ActivityThread", 
					"mInstrumentation", 
					mainThread, 
					new PluginInstrumentation(systemBundle, (Instrumentation) instrumentation));
			return;
		}
		
		ReflectionHelper.setField("android.app.ActivityThread", 
				"mInstrumentation", 
				mainThread, 
				new PluginInstrumentation(systemBundle, null));		
	}
	
	/**
	 * Get the service use count and decrement it.
	 * 
	 * @param ref Service reference.
	 * @return false if service is not registered; true otherwise.
	 */
	public final boolean getServiceUsageAndDecrement(ServiceReference ref) {
		synchronized (serviceRegistrations)
		{
			// An unknown reference returns false. At zero the entry is removed, so
			// getInUseServices stops listing it. Example: a count of 2 becomes 1 and is kept; a
			// count of 1 becomes 0 and is removed.
			Integer usage = (Integer) serviceUsage.get(ref);
			if (usage == null) return false;
			usage = usage - 1;
			if (usage > 0)
			{
				serviceUsage.put(ref, usage);
			}
			else
			{
				serviceUsage.remove(ref);
			}
		}
		return true;
	}

	public final ServiceReference[] getInUseServices() {
		synchronized(serviceRegistrations) {
			Set<ServiceReference> keys = serviceUsage.keySet();

			// The snapshot is built under the lock, so later changes to the usage map do not
			// affect the returned array.
			ServiceReference[] result = new ServiceReference[keys.size()];

			keys.toArray(result);

			return result;
		}
	}
	
	/**
	 * pn is matched against package names, and the host is stored under
	 * org.elteria.framework.SystemBundle.
	 */
	public final Bundle getBundle(String pn) {
		return (Bundle)bundlesByName.get(pn);
	}
	
	/**
	 * 加载指定的插件,并登记Export-Service中声明的服务
	 * @param pluginName
	 * @return
	 */
	public final synchronized Bundle loadBundle(String pluginName/*bundlename*/, boolean reinstall) {
		Bundle bundle = bundlesByName.get(pluginName);
		// An existing bundle is returned as is unless reinstall is set. Reinstall stops the old
		// bundle, which also removes it from the framework, and builds a fresh one.
		if(bundle == null || reinstall) {
			if(bundle != null) {
				bundle.stop();
				bundleList.remove(bundle);
			}
			// Throws RuntimeException when the APK or plugin directory is missing, before anything
			// is added to the lists.
			bundle = new BundleImpl(this, this.context, pluginName);
			bundleList.add(bundle);
			/**
			 * 处理插件提供的服务
			 */
			String exports = (String) bundle.getHeaders().get("Export-Service");
			if (!TextUtils.isEmpty(exports))
			{
				// Each name is trimmed, so "a, b" exports "a" and "b". A name
				// exported again by another bundle replaces the earlier owner.
				for (String name : exports.trim().split(",")) {
					name = name.trim();
					exportedServices.put(name, new ExportedServiceImpl(name, bundle)); // 将bundle的提供的服务,添加到已导出服务队列中
				}
			}

			// The key is the bundle's package name from its headers, which getBundle looks up
			// later.
			bundlesByName.put(bundle.getPackageName(), bundle); // 将bundle名和bundle实例对象映射起来
		   
			// Only the exact header value "true" starts the bundle here. Otherwise the bundle
			// stays at state 32 until someone calls start.
			if("true".equals(bundle.getHeaders().get("Bundle-AutoStartup"))) {
				bundle.start();
			}
		}

		return bundle;
	}
	
	/**
	 * 移除指定bundle的所有相关数据
	 * @param bundle
	 */
	public final void removeBundle(Bundle bundle){
		if (bundle != null) {
			bundlesByName.remove(bundle.getPackageName());
			bundleList.remove(bundle);
		}
		
		// Drops view constructors cached under the hash code of the bundle's class loader.
		NewsUtils.removeViewConstructors(bundle.getClassLoader().hashCode());
		
		synchronized (serviceRegistrations) {
			// Matching references are collected first and removed afterwards, so the key set is
			// not modified while it is being iterated.
			ArrayList<ServiceReference> toRemove = new ArrayList<ServiceReference>(serviceRegistrations.size());
			for (Iterator<ServiceReference> i = serviceRegistrations.keySet().iterator(); i.hasNext();) {
				ServiceReference ref = (ServiceReference) i.next();
				if (ref.getBundle() == bundle) {
					toRemove.add(ref);
				}
			}
			for (Iterator<ServiceReference> i = toRemove.iterator(); i.hasNext();) {
				ServiceReference ref = (ServiceReference) i.next();
				serviceRegistrations.remove(ref);
				serviceUsage.remove(ref); 
			}
		}

		// Exported names owned by this bundle are dropped in the same two-pass way. This part runs
		// outside the serviceRegistrations lock.
		ArrayList<String> toRemove2 = new ArrayList<String>(exportedServices.size());
		for (Iterator<String> i = exportedServices.keySet().iterator(); i.hasNext();) {
			String name = (String) i.next();
			if (exportedServices.get(name).getOwner() == bundle) {
				toRemove2.add(name);
			}
		}
		for (Iterator<String> i = toRemove2.iterator(); i.hasNext();) {
			String name = (String) i.next();
			exportedServices.remove(name); 
		}
	}
	
	/**
	 * 注册服务
	 * @param bundle  绑定到特定插件
	 * @param clazzes   
	 * @param service   
	 * @param properties  数据
	 */
	public final ServiceRegistration registerService(Bundle bundle, String[] clazzes, Object service,  HashMap<String, Object> properties)
	{
		//must be implement
		for (String sClass : clazzes){
			try {
				// Each interface name is resolved through the bundle's class loader without
				// initialising it. If the service does not implement a resolved interface, a
				// RuntimeException is thrown before anything is registered. Names that cannot be
				// resolved are only logged and skipped.
				Class<?> clz = Class.forName(sClass, false, bundle.getClassLoader());
				if(!clz.isAssignableFrom(service.getClass())){
					throw new RuntimeException();
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		//service properties
		if (properties == null){
			properties = new HashMap<String, Object>();
		}
		// The caller's properties map, when given, gets these two keys added in place.
		properties.put("Object-Class", clazzes); // 服务实现了哪些接口
		properties.put("Service-ID", nextServiceId ++); // 服务id
		
		ServiceRegistrationImpl registration;
		synchronized (serviceRegistrations)
		{
			// The registration's id is the number of registrations before this one. For example,
			// with two registered, the new one gets 2.
			registration = new ServiceRegistrationImpl(bundle, Long.valueOf(serviceRegistrations.size()));
			ServiceReference reference = registration.getReference();
			
			//set service.
			registration.setService(service);
			registration.setProperties(properties); // 附加数据
			
			serviceRegistrations.put(reference, registration);
		}
		return registration;
	}

	/**
	 * 根据注册服务时声明的 {属性名,属性值} 获取ServiceReference对象
	 * @param key
	 * @param value
	 * @return
	 */
	public final ServiceReference[] getServicesByProperty(String key, String value)
	{
		ArrayList<ServiceReference> clones = new ArrayList<ServiceReference>();
		synchronized (serviceRegistrations)
		{
			Set<ServiceReference> sKeyset = serviceRegistrations.keySet();
			Iterator<ServiceReference> itor = sKeyset.iterator();
			while (itor.hasNext())
			{
				// Every key is cast to PluginServiceReference. A match needs the key present and a
				// stored value equal to the string given, so non-String values such as Service-ID
				// never match.
				PluginServiceReference sRef = (PluginServiceReference) itor.next();
				HashMap pValues = sRef.registration.properties;
				if (pValues.containsKey(key) && (pValues.get(key).equals(value)))
				{
					clones.add(sRef);
				}
			}
		}

		ServiceReference[] result = new ServiceReference[clones.size()];
		clones.toArray(result);

		return result;
	}
	
	/**
	 * 获取指定接口对应的ServiceReference(如果同一个接口有多个服务,返回具有更高ServiceId的那个)
	 * @param className
	 * @return
	 */
	public final ServiceReference getServiceReference(String className)
	{
		ServiceReference r = null;
		if(className == null) return null;
		synchronized(serviceRegistrations) {
			Set<ServiceReference> s = serviceRegistrations.keySet();
			Iterator<ServiceReference> i = s.iterator();
			while (i.hasNext()) {
				ServiceReference ref = i.next();
				String[] clazzes = (String[]) ref.getProperty("Object-Class");
				if (clazzes != null) {
					boolean found = false;
					// A reference matches when its Object-Class array contains className exactly.
					// Among matches the higher Service-ID wins, so IDs 3 and 5 yield 5. If either
					// ID is missing, the earlier match is kept.
					for (int j = 0; !found && (j < clazzes.length); j++) {
						if (className.equals(clazzes[j])) {
							found = true;
						}
					}
					if (found) {
						if (r == null) {
							r = ref;
						} else {
							Integer iid = (Integer) r.getProperty("Service-ID");
							Integer iid2 = (Integer) ref.getProperty("Service-ID");
							if ((iid2 != null) && (iid != null) && (iid2.intValue() > iid.intValue())) {
								r = ref;
							}
						}
					}
				}
			}
		}
		return r;
	}

	/** 根据ServiceReference返回服务实例,并将引用计数加1
	 * @param reference
	 * @return
	 */
	public final Object getService(ServiceReference reference) {
		synchronized(serviceRegistrations)
		{
			ServiceRegistration registration = (ServiceRegistration) serviceRegistrations.get(reference);
			if (registration == null){
				return null;
			}else{
				// increment the usage counter.
				Integer usage = (Integer)serviceUsage.get(reference);  
				// The first getService on a reference sets its count to 1.
				// getServiceUsageAndDecrement lowers the count again.
				if (usage == null) usage = new Integer(0); // 初次
				usage = usage + 1;
				serviceUsage.put(reference, usage);
				return ((ServiceRegistrationImpl) registration).service;
			}
		}
	}
	
	/**
	 * 获取已注册的服务列表
	 * @return
	 */
	public final ServiceReference[] getRegisteredServices(){
		synchronized(serviceRegistrations)
		{
			// Returns a snapshot of every registered reference, taken under the same lock as
			// registration.
			Set<ServiceReference> keys = serviceRegistrations.keySet();

			ServiceReference[] result = new ServiceReference[keys.size()];

			keys.toArray(result);

			return result;
		}
	}
	
	
}
