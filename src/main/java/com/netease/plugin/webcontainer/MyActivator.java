/*
 * Starts and stops the web container plugin for the host container: onStart sets the app context,
 * runs the shared factory setup and registers a router with the UI bus if that service was found,
 * and onStop unregisters that router.
 */
package com.netease.plugin.webcontainer;

import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import app.context.AppContext;

/*
 * web插件入口：
 * 供容器调用加载
 */
public class MyActivator implements BundleActivator {
	/**
	 * Kept so that onStop unregisters the same router instance that onStart registered.
	 */
	public UIRouter webUIRouter;

	@Override
	public void onStart(BundleContext bundleContext) {
	    //初始化一些公共的信息
		AppContext.instance.setContext(bundleContext.getAPKContext());
		BundleContextFactory.getInstance().setBundleContext(bundleContext);
		//注册UIRouter
		UIBusService uiBusService = BundleContextFactory.getInstance().getUIBusService();
		if(uiBusService != null){
			webUIRouter = new WebContainerUIRouter();
			uiBusService.register(webUIRouter);
		}
	}

	@Override
	public void onStop(BundleContext bundleContext) {
		UIBusService uiBusService = BundleContextFactory.getInstance().getUIBusService();
		if(uiBusService != null){
			uiBusService.unregister(webUIRouter);
		}
	}

}
