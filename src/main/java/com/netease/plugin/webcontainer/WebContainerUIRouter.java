package com.netease.plugin.webcontainer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.plugin.webcontainer.activities.WebViewActivity;
import com.netease.tech.uibus.UIRouter;

/**
 * Opens web pages in WebViewActivity: http and https addresses, and SCHEME://web?url=...&title=...
 * addresses (SCHEME comes from the CUSTOM_SCHEME metadata when set).
 */
public class WebContainerUIRouter implements UIRouter {
	public static String SCHEME = "webcontainer";

	@Override
	public boolean openUri(String uri, Bundle extras) {
		if (TextUtils.isEmpty(uri)) {
			return false;
		}
		return openUri(Uri.parse(uri), extras);
	}

	@Override
	public boolean openUri(Uri uri, Bundle extras) {
		if (!verifyUri(uri)) {
			return false;
		}
		String url;
		String title = null;
		if (SCHEME.equals(uri.getScheme())) {
			url = uri.getQueryParameter("url");
			title = uri.getQueryParameter("title");
		} else {
			url = uri.toString();
		}
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (extras != null && title == null) {
			title = extras.getString("title");
		}
		Context context = BundleContextFactory.getInstance().getBundleContext().getAPKContext();
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		if (title != null) {
			intent.putExtra("title", title);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean verifyUri(Uri uri) {
		if (uri == null || uri.getScheme() == null) {
			return false;
		}
		String scheme = uri.getScheme();
		return "http".equals(scheme) || "https".equals(scheme) || SCHEME.equals(scheme);
	}
}
