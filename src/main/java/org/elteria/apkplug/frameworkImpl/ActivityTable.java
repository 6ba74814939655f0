/*
 * Builds a map from full activity class name to ActivityRecord out of a PackageInfo. A null
 * PackageInfo or null activity array leaves the map empty.
 */
package org.elteria.apkplug.frameworkImpl;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import java.util.HashMap;

/**
 * 保存package中的activity信息,以map形式<activity类名, ActivityRecord的实例>形式保存
 *
 *
 */
public final class ActivityTable {
    public HashMap<String, ActivityRecord> activityRecords = new HashMap<String, ActivityRecord>();
	
	public ActivityTable(PackageInfo packageInfo){
		if (packageInfo != null && packageInfo.activities != null){
			for(ActivityInfo ai : packageInfo.activities){
				ActivityRecord ar = new ActivityRecord(this);
				// A leading dot means the name is relative to the package. For example, package
				// com.x with .Main is stored as com.x.Main.
				if (ai.name.startsWith(".")){
					ar.name = ai.packageName + ai.name;
				}else{
					ar.name = ai.name;
				}
				ar.launchMode = ai.launchMode;
				ar.theme = (ai.getThemeResource() != 0) ? ai.getThemeResource() : -1;
				activityRecords.put(ar.name, ar);
			}
		}
	}
}
