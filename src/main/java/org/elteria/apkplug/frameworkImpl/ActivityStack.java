/*
 * Tracks activities as weak references with the top of the stack at the end of the list, and
 * rewrites an outgoing Intent's flags before launch. applyLaunchFlags first turns a singleTop or
 * singleTask launch mode, looked up in the bundle's ActivityTable, into intent flags. It then
 * emulates clear-top and single-top against this list with isActivityOpened and
 * finishOtherActivities, finishing activities or stripping flags the list cannot honour. Entries
 * are matched by canonical class name, and references whose activity has been collected are
 * skipped or pruned.
 */
package org.elteria.apkplug.frameworkImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;

/**
 * 活动栈
 *
 *
 */
public final class ActivityStack {
	public List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();
	
	/**
	 * 判断指定的Activity是否已打开
	 * @param activityName
	 * @return boolean
	 */
	private boolean isActivityOpened(String activityName){
		// Scans from the top down. Cleared references never match, so an activity that has been
		// garbage collected counts as not opened.
		for(int i = activities.size() - 1; i >= 0; i --){
			WeakReference<Activity> act = activities.get(i);
			if (act!=null && act.get()!=null 
					&& act.get().getClass().getCanonicalName().equals(activityName)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 移除指定的Activity对象。
	 * @param act
	 */
	public final void removeActivity(Activity act){
		for(int i = activities.size() - 1; i >= 0; i --){
			WeakReference<Activity> ref = activities.get(i);
			// A null slot is removed too. The break means only the top-most matching entry goes;
			// another entry for the same instance lower down stays.
			if (ref == null || ref.get() == act){
				activities.remove(i);
				break;
			}
		}
	}
	
	/**
	 * 从栈顶开始关闭指定Activity之上的其它Activity。
	 * @param activityName
	 */
	private void finishOtherActivities(String activityName){
		// When the target is not in the stack, nothing is finished, so clear-top never empties the
		// stack for an activity that is not there.
		if (!isActivityOpened(activityName)){return;}
		// Finishes and removes each live activity above the first instance of the target, then
		// stops; cleared references met on the way are dropped. Example: stack [A, B, C] with
		// target A finishes C, then B, and returns at A.
		for(int i = activities.size() - 1; i >= 0; i --){
			WeakReference<Activity> act = activities.get(i);
			if (act!=null && act.get()!=null){
				if (!act.get().getClass().getCanonicalName().equals(activityName)){
					Activity activityToClose = act.get();
					activityToClose.finish();
					// The activity at index i is the top-most live entry, so removeActivity
					// removes exactly that index and the lower indices the loop visits next are
					// unchanged.
					removeActivity(activityToClose);
					   
				}else if (act.get().getClass().getCanonicalName().equals(activityName)){
					return;
				}
			}
			else{
				activities.remove(i);
			}
		}
	}
	
	/**
	 * 根据activity的launchMode和intent的flags处理活动栈
	 */
	public final void applyLaunchFlags(BundleContext context, Intent intent) {
		ActivityRecord ar = null;
		if (context != null && BundleContextImpl.class.isAssignableFrom(context.getClass())) {
			ActivityTable table = ((BundleContextImpl) context).activityTable;
			if (table != null) {
				// The lookup key is the component's class name, which matches the full class names
				// ActivityTable uses as keys.
				ar = table.activityRecords.get(intent.getComponent().getClassName());
				if(ar != null && ar.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}else if(ar != null && ar.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
					// singleTask is approximated as clear-top plus single-top, so it is handled by
					// the first branch below.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				}
			}
		}
		// Both flags set: if the target is open, everything above it is finished and the flags are
		// kept so the existing instance gets the intent. Otherwise both are stripped and a fresh
		// instance is started normally.
		if ((intent.getFlags()&Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP 
				&& (intent.getFlags()&Intent.FLAG_ACTIVITY_SINGLE_TOP) == Intent.FLAG_ACTIVITY_SINGLE_TOP) {
			if (isActivityOpened(intent.getComponent().getClassName())) {
				finishOtherActivities(intent.getComponent().getClassName());
				return;
			} else {
				intent.setFlags(intent.getFlags()&(~Intent.FLAG_ACTIVITY_SINGLE_TOP));
				intent.setFlags(intent.getFlags()&(~Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		} else if ((intent.getFlags()&Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
			// Clear-top alone also finishes everything above the target. The flag stays on the
			// intent.
			finishOtherActivities(intent.getComponent().getClassName());
			return;
		} else if ((intent.getFlags()&Intent.FLAG_ACTIVITY_SINGLE_TOP) == Intent.FLAG_ACTIVITY_SINGLE_TOP) {
			// Single-top alone: the flag survives only when the current top is the target. A
			// cleared top reference or an empty list clears the flag, so a new instance launches.
			int autoLaunchNewInstance = 1;
			if(activities.size() > 0) {
				// 栈顶是否就是要启动的Activity
				WeakReference<Activity> act = activities.get(activities.size() - 1);
				if (act.get()!=null 
						&& act.get().getClass().getCanonicalName().equals(intent.getComponent().getClassName())){
					autoLaunchNewInstance = 0;
				}
			}
			if(autoLaunchNewInstance != 0) {
				intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		}
	}

}
