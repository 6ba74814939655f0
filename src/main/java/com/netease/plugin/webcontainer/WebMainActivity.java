/*
 * Test screen for the web container. It adds extra JS plugins and mappings through
 * JSPluginService, listens for local JS event broadcasts, and has two buttons that open
 * WebViewActivity with a remote URL or a bundled asset page. It also implements
 * WebViewEventListener, so the web view screen passes it the title view, button and WebView to
 * adjust when the screen is created and when a page finishes. The listener and the broadcast
 * receiver are both set in onCreate and cleared in onDestroy.
 */
package com.netease.plugin.webcontainer;

import com.transsnet.news.more.ngblog.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.plugin.webcontainer.activities.WebViewActivity;
import com.netease.plugin.webcontainer.common.jsplugin.JSPluginWebViewTitleControl;
import com.netease.plugin.webcontainer.jsbridge.LDJSCallbackContext;
import com.netease.plugin.webcontainer.jsbridge.LDJSParams;
import com.netease.plugin.webcontainer.jsbridge.LDJSPlugin;
import com.netease.plugin.webcontainer.jsbridge.service.JSPluginService;
import com.netease.plugin.webcontainer.service.WebViewEventListener;
import com.netease.plugin.webcontainer.service.WebViewService;
import com.netease.tech.plugin.utils.PluginUtils;

import org.json.JSONException;

public class WebMainActivity extends Activity implements WebViewEventListener{

	/**
	 * Shows the "eventName" extra of each broadcast; it receives only the action that onCreate
	 * registers it for.
	 */
	public BroadcastReceiver jsEventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(WebMainActivity.this, "收到JS广播 :" + intent.getStringExtra("eventName"), Toast.LENGTH_SHORT).show();
		}
	};

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_main);
		// Local broadcasts reach only receivers in this process; the registration is removed in
		// onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(jsEventReceiver, new IntentFilter("com.sportybet.action.JS_EVENT"));

		Uri uri = Uri.parse("http://static.example/caipiao_api/ApiTest.html");
		uri.getScheme();
		uri.getPath();
		// Expects the web container setup to have registered this service before the activity is
		// created.
		WebViewService webviewService = (WebViewService)PluginUtils.getService(WebViewService.class.getName());
		webviewService.setWebViewEventListener(this);
		
		JSPluginService jspluginService = (JSPluginService)PluginUtils.getService(JSPluginService.class.getName());
		// Answers every action with the same success string and returns true, which reports the
		// action as handled.
		jspluginService.addJSPlugin("nav", new LDJSPlugin() {
			
			@Override
			public boolean execute(String action, LDJSParams args, LDJSCallbackContext callbackContext)
					throws JSONException {
                callbackContext.success("123456abcd");
				return true;
			}
		});
		// Links the native action name to a JS method name; the meaning of the two flags is
		// defined by the service.
		jspluginService.addJsMapping("nav", "setActionMethod", "mapp.ui.setActionButton", true, true);

		jspluginService.addJSPlugin("account", new LDJSPlugin() {
			
			@Override
			public boolean execute(String action, LDJSParams args, LDJSCallbackContext callbackContext)
					throws JSONException {
				// Every account action, login or install, gets success with the value 1.
				callbackContext.success(1);
				return true;
			}
		});
		jspluginService.addJsMapping("account", "login", "CPJsApi.account.login", true, true);
		jspluginService.addJsMapping("account", "install", "CPJsApi.common.isappinstalled", true, true);
		// Registers another title-control plugin under "ui", the name the factory setup also uses,
		// with this screen's own JS names and flags.
		LDJSPlugin jsPlugin = new JSPluginWebViewTitleControl();
		jspluginService.addJSPlugin("ui", jsPlugin);
		jspluginService.addJsMapping("ui", "setOptionMenu", "CPJsApi.ui.setOptionMenu", true, true);
		jspluginService.addJsMapping("ui", "setToolbarMenu", "CPJsApi.ui.setToolbarMenu", true, true);
		//自定义关闭按钮
		jspluginService.addJsMapping("ui", "setLeftCloseBarItemWithJS", "CPJsApi.ui.setLeftCloseBarItemWithJS", false, false);
		// Opens the web view screen on a remote page, passing the URL and title as intent extras.
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WebMainActivity.this, WebViewActivity.class);
				i.putExtra("url", "http://test.example/ke/m/virtual");
				i.putExtra("title", "服务器地址");
				startActivity(i);
			}
		});
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(WebMainActivity.this, WebViewActivity.class);
				i.putExtra("url", "file:///android_asset/menu.htm");
				// Sets the listener on the factory directly, while onCreate sets it through
				// WebViewService.
				BundleContextFactory.getInstance().setWebViewEventListener(WebMainActivity.this);//测试用，对同一个WebView注册监听即可接收回调
				i.putExtra("title", "本机地址");
				startActivity(i);
			}
		});
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Only calls super, so getIntent still returns the intent that first started the activity.
		super.onNewIntent(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered; without this the local broadcast
		// manager would keep a reference to this activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(jsEventReceiver);
		WebViewService webviewService = (WebViewService)PluginUtils.getService(WebViewService.class.getName());
		// Clears the listener so the service stops calling back into this destroyed activity.
		webviewService.setWebViewEventListener(null);
	}

	@Override
	public void onActivityCreate(TextView titleView, Button button, WebView webview) {
		titleView.toString();
		// Reuses the web screen's button: it relabels it, makes it visible and replaces its click
		// action with a toast.
		button.setText("测试2");
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Toast.makeText(getApplicationContext(), "test", Toast.LENGTH_SHORT).show();
			}
		});
	}



	@Override
	public void onActivityDestroy() {
		
	}

	@Override
	public void onPageStarted(TextView titleView, Button button, WebView webView, String url) {
		
	}

	@Override
	public void onPageFinished(TextView titleView, Button button, WebView webView, String url) {
		// The button shows only when there is no history to go back to. On the first page
		// canGoBack is false, so it is VISIBLE; after a link leads to a second page canGoBack is
		// true, so it is GONE.
		button.setVisibility(webView.canGoBack() ? View.GONE : View.VISIBLE);
	}

}
