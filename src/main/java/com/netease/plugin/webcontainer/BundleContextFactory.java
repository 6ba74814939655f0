/*
 * Holds one shared set of references for the web container plugin: the bundle context, the host
 * services it looked up, the JS plugin registry and an optional page event listener.
 * setBundleContext does the setup. It stores the context and looks up the app-info and UI bus
 * services. It then registers the three web services and fills the registry with the "common" and
 * "ui" plugins and their JS mappings. Last, it reads a custom scheme from the manifest. Other
 * classes then use getInstance and the getters to read these fields, and the app-info and account
 * services are also looked up lazily while still null.
 */
package com.netease.plugin.webcontainer;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.plugin.webcontainer.common.jsplugin.JSPluginWebViewTitleControl;
import com.netease.plugin.webcontainer.common.jsplugin.JsPluginCommon;
import com.netease.plugin.webcontainer.jsbridge.service.JSPluginService;
import com.netease.plugin.webcontainer.service.WebViewEventListener;
import com.netease.plugin.webcontainer.service.WebViewService;
import com.netease.plugin.webcontainer.service.WebViewWrapperService;
import com.netease.tech.plugin.utils.PluginUtils;
import com.netease.tech.uibus.UIBusService;

import org.osgi.framework.BundleContext;

import app.service.AccountProvider;
import app.service.AppInfoProvider;

public class BundleContextFactory {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	public static BundleContextFactory instance = new BundleContextFactory();
	public BundleContext bundleContext;//上下文、容器
	public String customScheme;//特定业务
	public AppInfoProvider appInfoService;//服务接口定义的方法实现
	public AccountProvider acccountInfoService;//服务接口定义的方法实现
	public UIBusService uiBusService;//服务接口定义的方法实现
	public JSPluginServiceImpl jSPluginServiceImpl;//服务接口定义的方法实现
	public WebViewEventListener webViewEventListener;
	
	public static BundleContextFactory getInstance(){
		return instance;
	}
	
	public BundleContext getBundleContext() {
		return bundleContext;
	}

	public String getCustomScheme() {
		return customScheme;
	}

	public AppInfoProvider getAppInfoService() {
		// If setBundleContext has not run yet, or the earlier lookup returned null, the service is
		// looked up again on this call; a null result is stored and retried on the next call.
		if(appInfoService == null )
			appInfoService = (AppInfoProvider) PluginUtils.getService(AppInfoProvider.class.getName());
		return appInfoService;
	}

	public UIBusService getUIBusService() {
		// Set only in setBundleContext, with no lazy lookup, so this is null until setup runs or
		// when the host has no UI bus service.
		return uiBusService;
	}

	public WebViewEventListener getWebViewEventListener() {
		return webViewEventListener;
	}

	public JSPluginServiceImpl getJSPluginServiceImpl(){
		return this.jSPluginServiceImpl;
	}

	public Account getAccountInfo(){
		// The first getAccountInfoService call caches the service, so the second call reuses it; a
		// missing service gives a null account rather than an exception.
		return getAccountInfoService() == null ? null : getAccountInfoService().getAccount();
	}
	public AccountProvider getAccountInfoService() {
		if(acccountInfoService == null )
			acccountInfoService = (AccountProvider) PluginUtils.getService(AccountProvider.class.getName());
		return acccountInfoService;
	}

	public void setBundleContext(BundleContext bundleContext){
		// The registrations below need this context to be non-null.
		this.bundleContext = bundleContext;
		
		appInfoService = (AppInfoProvider)PluginUtils.getService(AppInfoProvider.class.getName());
		uiBusService = (UIBusService)PluginUtils.getService(UIBusService.class.getName());
		//设置注册web容器的服务
		jSPluginServiceImpl = new JSPluginServiceImpl();
		bundleContext.registerService(WebViewService.class.getName(), new WebViewServiceImpl(), null);
	    bundleContext.registerService(JSPluginService.class.getName(), jSPluginServiceImpl, null);
	    bundleContext.registerService(WebViewWrapperService.class.getName(), new WebViewWrapperServiceImpl(), null);
	    //JS插件 包括：common,ui
	    jSPluginServiceImpl.addJSPlugin("common", new JsPluginCommon());
	    jSPluginServiceImpl.addJsMapping("common", "isAppInstalled", "AFJsApi.common.isappinstalled", true, true);
	    jSPluginServiceImpl.addJsMapping("common", "openurl", "AFJsApi.common.openurl", true, true);
	    jSPluginServiceImpl.addJsMapping("common", "onPostNotification", "AFJsApi.common.postNotification", true, true);
	    
		jSPluginServiceImpl.addJSPlugin("ui", new JSPluginWebViewTitleControl());
		jSPluginServiceImpl.addJsMapping("ui", "setOptionMenu", "AFJsApi.ui.setOptionMenu", true, false);
		jSPluginServiceImpl.addJsMapping("ui", "setToolbarMenu", "AFJsApi.ui.setToolbarMenu", true, false);
		//自定义关闭按钮
		jSPluginServiceImpl.addJsMapping("ui", "setLeftCloseBarItemWithJS", "AFJsApi.ui.setLeftCloseBarItemWithJS", false, false);
        // Runs after the services are registered, and reads the manifest meta-data through the APK
        // context's application context.
        loadCustomScheme(bundleContext.getAPKContext().getApplicationContext()); //加载业务自定义协议

	}
	public void setWebViewEventListener(WebViewEventListener webViewEventListener) {
		this.webViewEventListener = webViewEventListener;
	}

	/**
	 * Returns false for every URL, so callers never treat a URL as needing a cookie exchange.
	 */
	public boolean needExchangeCookie(String url){
		//此处扩展支持COOKIE交换的逻辑，根据实际需求定制
		return false;
	}
	
	//加载业务自定义协议
	private void loadCustomScheme(Context context){
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data, and customScheme then
			// keeps its earlier value.
			if(ai.metaData == null) return;
			Object scheme = ai.metaData.get("CUSTOM_SCHEME");
			if(scheme != null)
			{
				// Any non-null value is stored as its string form. Only a non-empty string
				// replaces the router's static SCHEME, so an empty entry leaves the router's
				// scheme as it was.
				customScheme = scheme.toString();
				if(!TextUtils.isEmpty(customScheme) )
					WebContainerUIRouter.SCHEME = customScheme;
			}
		} catch (Exception e) {
			// Any failure, such as the package not being found, is printed and swallowed so that
			// setup finishes; customScheme then stays unchanged.
			e.printStackTrace();
		} 
	}
}
