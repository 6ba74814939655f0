/*
 * Builds page-name strings for analytics events from activities, fragments and views, and reads a
 * few device metrics. A page name joins the activity's simple class name with an optional "#alias"
 * from Sprite. For fragments it then adds "_" plus the fragment's simple class name and its own
 * optional alias. For a view, the name comes first from the RN component name when RN support is
 * compiled in, then from a ViewInfo tag on the view, and otherwise from the view's context; the
 * context result is then stored back on the view as a ViewInfo tag. Context lookups unwrap
 * ContextWrapper chains to reach an Activity and fall back to Sprite's current activity.
 */
package com.netease.caipiao.dcsdk.event.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.caipiao.dcsdk.DcsdkBuildConfig;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.callback.agent.ViewInfoAgent;
import com.netease.caipiao.dcsdk.callback.type.ViewInfo;
import com.netease.caipiao.dcsdk.constants.Constants;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.rn.RNManager;

public class EventUtils {
    /**
     * Returns "" when the fragment is not attached to an activity. Otherwise, for example,
     * activity MainActivity with alias home and fragment ListFragment with alias news gives
     * MainActivity#home_ListFragment#news.
     */
    public static String getPageName(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return "";
        }
        String fragmentName = getFragmentName(fragment);
        String fragmentAlias = getFragmentAlias(fragment);
        if (!TextUtils.isEmpty(fragmentAlias)) {
            fragmentName = fragmentName + "#" + fragmentAlias;
        }
        return getPageName(fragment.getActivity()) + "_" + fragmentName;
    }

    /**
     * Builds the name the same way as the androidx overload, for platform fragments.
     */
    public static String getPageName(android.app.Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return "";
        }
        String fragmentName = getFragmentName(fragment);
        String fragmentAlias = getFragmentAlias(fragment);
        if (!TextUtils.isEmpty(fragmentAlias)) {
            fragmentName = fragmentName + "#" + fragmentAlias;
        }
        return getPageName(fragment.getActivity()) + "_" + fragmentName;
    }

    /**
     * Joins the simple class name and the alias with '#', or returns the name alone when the alias
     * is empty; a null activity gives an empty name part.
     */
    public static String getPageName(Activity activity) {
        String activityName = getActivityName(activity);
        String activityAlias = getActivityAlias(activity);
        if (TextUtils.isEmpty(activityAlias)) {
            return activityName;
        } else {
            return activityName + "#" + activityAlias;
        }
    }

    public static String getPageName(View view) {
        if (view == null) {
            return "";
        }
        // When RN support is compiled in, a non-empty RN component name wins over both the view's
        // tag and its context.
        if (DcsdkBuildConfig.compatRN) {
            String rnComponentName = RNManager.getRNComponentName();
            if (!TextUtils.isEmpty(rnComponentName)) {
                return rnComponentName;
            }
        }

        // A ViewInfo tag set earlier, including by the context fallback below, saves walking the
        // context again. It is used only when its activity name is non-empty.
        Object tag = view.getTag(Constants.TAG_ID_VIEWINFO);
        if (tag instanceof ViewInfo) {
            ViewInfo info = (ViewInfo) tag;
            String activityName = info.getActivityName();
            String activityAlias = info.getActivityAlias();
            if (!TextUtils.isEmpty(activityName)) {
                if (!TextUtils.isEmpty(activityAlias)) {
                    activityName = activityName + "#" + activityAlias;
                }
                String fragmentName = info.getFragmentName();
                String fragmentAlias = info.getFragmentAlias();
                // The fragment alias is appended only when a fragment name exists, so an alias
                // never appears without its fragment.
                if (!TextUtils.isEmpty(fragmentName)) {
                    activityName = activityName + "_" + fragmentName;
                    if (!TextUtils.isEmpty(fragmentAlias)) {
                        activityName = activityName + "#" + fragmentAlias;
                    }
                }
                Logger.debug("pagename", "getPageName(View view): from viewinfo, %s", activityName);
                return activityName;
            }
        }
        Context context = view.getContext();
        String activityName = EventUtils.getActivityName(context);
        String activityAlias = EventUtils.getActivityAlias(context);
        String pageName = activityName;
        if (!TextUtils.isEmpty(activityAlias)) {
            pageName = pageName + "#" + activityAlias;
        }
        // Caches the context-derived activity name and alias on the view so later calls take the
        // tag branch. This tag carries no fragment fields, so the view keeps an activity-only
        // name.
        ViewInfoAgent.setViewInfo(view, new ViewInfo.Builder()
                .activityName(activityName)
                .activityAlias(activityAlias)
                .build());
        Logger.debug("pagename", "getPageName(View view): from context, %s", pageName);
        return pageName;
    }

    /**
     * Builds the same composition as getPageName(Fragment) but without aliases, e.g.
     * MainActivity_ListFragment.
     */
    public static String getPageNameWithoutAlias(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return "";
        }
        return getActivityName(fragment.getActivity()) + "_" + getFragmentName(fragment);
    }

    /**
     * Uses the same lookup order as getPageName(View) with the aliases left out: RN component
     * name, then ViewInfo tag, then context.
     */
    public static String getPageNameWithoutAlias(View view) {
        if (view == null) {
            return "";
        }
        if (DcsdkBuildConfig.compatRN) {
            String rnComponentName = RNManager.getRNComponentName();
            if (!TextUtils.isEmpty(rnComponentName)) {
                return rnComponentName;
            }
        }

        Object tag = view.getTag(Constants.TAG_ID_VIEWINFO);
        if (tag instanceof ViewInfo) {
            ViewInfo info = (ViewInfo) tag;
            String activityName = info.getActivityName();
            if (!TextUtils.isEmpty(activityName)) {
                String fragmentName = info.getFragmentName();
                if (!TextUtils.isEmpty(fragmentName)) {
                    activityName = activityName + "_" + fragmentName;
                }
                Logger.debug("pagename", "getPageNameWithoutAlias(View view): from viewinfo, %s", activityName);
                return activityName;
            }
        }
        Context context = view.getContext();
        String activityName = EventUtils.getActivityName(context);
        String activityAlias = EventUtils.getActivityAlias(context);
        // The tag stores the alias too, so a later getPageName(View) call can build the aliased
        // name from it, even though this method returns only the bare activity name.
        ViewInfoAgent.setViewInfo(view, new ViewInfo.Builder()
                .activityName(activityName)
                .activityAlias(activityAlias)
                .build());
        Logger.debug("pagename", "getPageNameWithoutAlias(View view): from context, %s", activityName);
        return activityName;
    }

    /**
     * Accepts either fragment type as Object; anything else, null, or a detached fragment gives
     * "". Activity and fragment simple class names are joined with '_'.
     */
    public static String getFragmentNameWithActivityName(Object fragment) {
        if (fragment instanceof Fragment && ((Fragment) fragment).getActivity() != null) {
            return ((Fragment) fragment).getActivity().getClass().getSimpleName() + "_" + fragment.getClass().getSimpleName();
        } else if (fragment instanceof android.app.Fragment && ((android.app.Fragment) fragment).getActivity() != null) {
            return ((android.app.Fragment)fragment).getActivity().getClass().getSimpleName() + "_" + fragment.getClass().getSimpleName();
        } else {
            //包括空的情况
            return "";
        }
    }

    /**
     * Returns "" unless Sprite has a non-empty alias for the fragment, so callers get either a
     * full Activity_Fragment#alias string or nothing.
     */
    public static String getFragmentNameAndAliasWithActivityName(Object fragment) {
        String pageAlias = Sprite.getInstance().getPageAlias(fragment);
        if (TextUtils.isEmpty(pageAlias)) {
            return "";
        }
        if (fragment instanceof Fragment && ((Fragment) fragment).getActivity() != null) {
            return ((Fragment) fragment).getActivity().getClass().getSimpleName() + "_"
                    + fragment.getClass().getSimpleName()
                    + "#" + Sprite.getInstance().getPageAlias(fragment);
        } else if (fragment instanceof android.app.Fragment && ((android.app.Fragment) fragment).getActivity() != null) {
            return ((android.app.Fragment) fragment).getActivity().getClass().getSimpleName() + "_"
                    + fragment.getClass().getSimpleName()
                    + "#" + Sprite.getInstance().getPageAlias(fragment);
        } else {
            //包括空的情况
            return "";
        }
    }

    /**
     * Resolves the activity behind the context, directly or by unwrapping wrappers, and asks
     * Sprite for its alias. If no activity is found, it uses the alias of Sprite's current
     * activity, and returns "" only when there is no current activity either.
     */
    public static String getActivityAlias(Context context) {
        if (context == null) {
            return "";
        }
        Activity activity = null;
        if(context instanceof ContextWrapper) {
            if(context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = getActivityFromContextWrapper((ContextWrapper) context);
            }
        }
        if (activity != null) {
            return Sprite.getInstance().getPageAlias(activity);
        }
        if (Sprite.getInstance().getCurrentActivity() != null) {
            Activity topActivity = Sprite.getInstance().getCurrentActivity();
            return Sprite.getInstance().getPageAlias(topActivity);
        }
        return "";
    }

    /**
     * Resolves the activity the same way as getActivityAlias(Context) but returns its simple class
     * name. A context that neither is nor wraps an Activity, such as the application context, is
     * named after Sprite's current activity.
     */
    public static String getActivityName(Context context) {
        if (context == null) {
            return "";
        }
        Activity activity = null;
        if(context instanceof ContextWrapper) {
            if(context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = getActivityFromContextWrapper((ContextWrapper) context);
            }
        }
        if (activity != null) {
            return activity.getClass().getSimpleName();
        }
        if (Sprite.getInstance().getCurrentActivity() != null) {
            return Sprite.getInstance().getCurrentActivity().getClass().getSimpleName();
        }
        return "";
    }

    /**
     * Follows getBaseContext() until it reaches an Activity or a context that is not a
     * ContextWrapper. The starting wrapper itself is never tested, which is why callers check for
     * Activity before calling this.
     */
    public static Activity getActivityFromContextWrapper(ContextWrapper cw) {
        if (cw == null) {
            return null;
        }
        Context baseContext = cw.getBaseContext();
        while (!(baseContext instanceof Activity) && baseContext instanceof ContextWrapper) {
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        }
        return null;
    }

    public static String getActivityName(Activity activity) {
        if(null == activity){
            return "";
        }
        return  activity.getClass().getSimpleName();
    }

    public static String getActivityAlias(Activity activity) {
        return Sprite.getInstance().getPageAlias(activity);
    }

    public static String getFragmentName(Fragment fragment){
        if(null != fragment){
            return  fragment.getClass().getSimpleName();
        }
        return "";
    }

    public static String getFragmentName(android.app.Fragment fragment){
        if(null != fragment){
            return  fragment.getClass().getSimpleName();
        }
        return "";
    }

    public static String getFragmentAlias(Fragment fragment){
        return Sprite.getInstance().getPageAlias(fragment);
    }

    public static String getFragmentAlias(android.app.Fragment fragment){
        return Sprite.getInstance().getPageAlias(fragment);
    }

    public static String getCarrier(Context context) {
        // A null operator name is mapped to "" so callers get a string instead of null.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = telephonyManager.getNetworkOperatorName();
        if (carrier == null) {
            return "";
        }
        return carrier;
    }

    /**
     * Copies total and available memory, in bytes, from the system MemoryInfo into a MyMemoryInfo.
     */
    public static MyMemoryInfo getMemoryInfo(Context context) {
        MyMemoryInfo myMemoryInfo = new MyMemoryInfo();
        ActivityManager manager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo =new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);

        myMemoryInfo.setTotalMemory(memoryInfo.totalMem);
        myMemoryInfo.setAvalibleMemory(memoryInfo.availMem);
        return myMemoryInfo;
    }

    public static float getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without subscribing to updates.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // If the level or scale extra is missing, the method reports 50.0.
        if(level == -1 || scale == -1) {
            return 50.0f;
        }

        // Converts the reading to a percentage, e.g. level 45 with scale 100 gives 45.0, and level
        // 3 with scale 4 gives 75.0.
        return ((float)level / (float)scale) * 100.0f;
    }

    /**
     * Holds the two memory figures in bytes; the fields are public as well as exposed through
     * accessors.
     */
    public static class MyMemoryInfo{
        public long totalMemory;
        public long avalibleMemory;

        public void setTotalMemory(long totalMemory) {
            this.totalMemory = totalMemory;
        }

        public void setAvalibleMemory(long avalibleMemory) {
            this.avalibleMemory = avalibleMemory;
        }

        public long getAvalibleMemory() {
            return avalibleMemory;
        }

        public long getTotalMemory() {
            return totalMemory;
        }
    }
}
