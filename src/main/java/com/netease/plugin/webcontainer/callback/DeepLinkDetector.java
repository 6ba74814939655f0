package com.netease.plugin.webcontainer.callback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds whether a web address is claimed by an installed app other than the browsers and this app,
 * and opens it there.
 */
public class DeepLinkDetector {
	public final Set<String> browserPackages = new HashSet<String>();

	public DeepLinkDetector(Context context) {
		// Apps that open any web address are browsers; a deep link is a handler outside them.
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/"));
		browse.addCategory(Intent.CATEGORY_BROWSABLE);
		List<ResolveInfo> browsers = context.getPackageManager().queryIntentActivities(browse, PackageManager.MATCH_ALL);
		for (ResolveInfo info : browsers) {
			browserPackages.add(info.activityInfo.packageName);
		}
		browserPackages.add(context.getPackageName());
	}

	/**
	 * Starts the app that handles uri and returns true, or returns false when only browsers do.
	 */
	public boolean openDeeplink(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo info : handlers) {
			String packageName = info.activityInfo.packageName;
			if (!browserPackages.contains(packageName)) {
				intent.setPackage(packageName);
				if (!(context instanceof android.app.Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
