package com.netease.plugin.webcontainer.common.jsplugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.plugin.webcontainer.BundleContextFactory;
import com.netease.plugin.webcontainer.activities.WebViewActivity;
import com.netease.plugin.webcontainer.jsbridge.LDJSCallbackContext;
import com.netease.plugin.webcontainer.jsbridge.LDJSParams;
import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;
import com.netease.tech.uibus.UIBusService;

import org.json.JSONException;

/**
 * The "common" plug-in: isAppInstalled (packageName), openurl (url, title) and onPostNotification
 * (eventName, sent as a local JS event broadcast).
 */
public class JsPluginCommon extends LDJSPlugin {
	public static final String ACTION_JS_EVENT = "com.sportybet.action.JS_EVENT";

	@Override
	public boolean execute(String action, LDJSParams args, LDJSCallbackContext callbackContext) throws JSONException {
		Context context = activity != null ? activity : BundleContextFactory.getInstance().getBundleContext().getAPKContext();
		if ("isAppInstalled".equals(action)) {
			String packageName = (String) args.jsonParamForkey("packageName");
			boolean installed = false;
			if (!TextUtils.isEmpty(packageName)) {
				try {
					context.getPackageManager().getPackageInfo(packageName, 0);
					installed = true;
				} catch (PackageManager.NameNotFoundException e) {
					installed = false;
				}
			}
			if (callbackContext != null) {
				callbackContext.success(installed ? 1 : 0);
			}
			return true;
		}
		if ("openurl".equals(action)) {
			String url = (String) args.jsonParamForkey("url");
			if (TextUtils.isEmpty(url)) {
				if (callbackContext != null) {
					callbackContext.success(0);
				}
				return true;
			}
			UIBusService uiBusService = BundleContextFactory.getInstance().getUIBusService();
			boolean opened = uiBusService != null && uiBusService.openUri(url, null);
			if (!opened) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", url);
				Object title = args.jsonParamForkey("title");
				if (title != null) {
					intent.putExtra("title", title.toString());
				}
				if (activity == null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
			if (callbackContext != null) {
				callbackContext.success(1);
			}
			return true;
		}
		if ("onPostNotification".equals(action)) {
			Intent intent = new Intent(ACTION_JS_EVENT);
			Object eventName = args.jsonParamForkey("eventName");
			intent.putExtra("eventName", eventName == null ? null : eventName.toString());
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			if (callbackContext != null) {
				callbackContext.success(1);
			}
			return true;
		}
		return super.execute(action, args, callbackContext);
	}
}
