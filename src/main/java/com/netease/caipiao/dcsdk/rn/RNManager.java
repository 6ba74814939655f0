/*
 * Gates React Native view and page tracking behind one static switch, collectRNSwitch. checkRN
 * sets the switch only when the React Native bridge and view classes can be loaded, so it must run
 * before any other method does real work. Every other method checks the switch first and returns a
 * neutral value (null, false or its own input) when it is off. The view helpers inspect a view's
 * parent and grandparent to find children of React scroll views, and they index those children
 * through a reflected method. The page helpers keep the current component name in ComponentCache
 * and queue paused and resumed events in EventCache when it changes.
 */
package com.netease.caipiao.dcsdk.rn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.views.scroll.ReactHorizontalScrollView;
import com.facebook.react.views.scroll.ReactScrollView;
import com.facebook.react.views.view.ReactViewGroup;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RNManager {
    /**
     * Shared by every method here; false until checkRN finds the React Native classes.
     */
    public static boolean collectRNSwitch;

    /**
     * Turns collection on only when enable is true and all six React Native classes checked below
     * load; every other case turns it off.
     */
    public static void checkRN(boolean enable) {
        if (enable) {
            if (hasRNModuleClass() && hasRNViewClass()) {
                collectRNSwitch = true;
                return;
            } else {
                collectRNSwitch = false;
                return;
            }
        }
        collectRNSwitch = false;
    }

    public static String getRNComponentName() {
        if (!collectRNSwitch) {
            return null;
        }
        return ComponentCache.getCurrentComponentName();
    }

    /**
     * Returns "-1,n" for a child of a ReactViewGroup inside a React scroll view, where n comes
     * from indexOfChildInAllChildren. For other ReactViewGroup parents it returns the plain child
     * index. In every other case, including any throwable, it returns the caller's viewIndex.
     */
    public static String getRNViewIndex(View view, ViewParent viewParent, String viewIndex) {
        if (!collectRNSwitch) {
            return viewIndex;
        }
        int index = 0;
        try {
            if (view != null) {
                if (viewParent != null) {
                    if (viewParent instanceof ReactViewGroup) {
                        ReactViewGroup reactViewGroup = (ReactViewGroup) viewParent;
                        if (grandParentIsScrollView(view)) {
                            Class<?> cls = reactViewGroup.getClass();
                            // Children of React scroll views are indexed among all children, including clipped ones
                            try {
                                Method method = cls.getDeclaredMethod("indexOfChildInAllChildren", View.class);
                                method.setAccessible(true);
                                // For example, an invoke result of 3 turns viewIndex into "-1,3".
                                index = ((Integer) method.invoke(reactViewGroup, view)).intValue();
                                viewIndex = "-1," + String.valueOf(index);
                            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {
                            }
                            // This case is reached only when the reflected call failed and the
                            // caller passed null, so the ordinary child index is used instead. A
                            // successful call always sets viewIndex, so an index of 0 still
                            // returns "-1,0".
                            if (index == 0 && viewIndex == null) {
                                return String.valueOf(((ViewGroup) viewParent).indexOfChild(view));
                            }
                            return viewIndex;
                        }
                        return String.valueOf(((ViewGroup) viewParent).indexOfChild(view));
                    }
                }
            }
            return viewIndex;
        } catch (Throwable ignored) {
            return viewIndex;
        }
    }

    /**
     * True only when the view's grandparent is a ReactScrollView or a ReactHorizontalScrollView.
     * False when the switch is off, when the view or either ancestor is null, or when reading the
     * parents throws.
     */
    public static boolean grandParentIsScrollView(View view) {
        ViewParent grandParent;
        if (!collectRNSwitch || view == null) {
            return false;
        }
        try {
            ViewParent parent = view.getParent();
            if (parent != null && (grandParent = parent.getParent()) != null) {
                if (!(grandParent instanceof ReactScrollView)) {
                    if (!(grandParent instanceof ReactHorizontalScrollView)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Loads each bridge class by name and stops at the first one that is missing; the loop bound
     * of 3 matches the array length.
     */
    public static boolean hasRNModuleClass() {
        String[] classNames = {"com.facebook.react.bridge.ReactApplicationContext", "com.facebook.react.bridge.ReactContextBaseJavaModule", "com.facebook.react.bridge.ReactMethod"};
        for (int i = 0; i < 3; i++) {
            try {
                Class.forName(classNames[i]);
            } catch (ClassNotFoundException ignored) {
                return false;
            }
        }
        return true;
    }

    /**
     * The same check for the three view classes that the instanceof tests in this class rely on.
     */
    public static boolean hasRNViewClass() {
        String[] classNames = {"com.facebook.react.views.scroll.ReactHorizontalScrollView", "com.facebook.react.views.scroll.ReactScrollView", "com.facebook.react.views.view.ReactViewGroup"};
        for (int i = 0; i < 3; i++) {
            try {
                Class.forName(classNames[i]);
            } catch (ClassNotFoundException ignored) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the view or one of its ancestors sits under a React scroll view, that item's
     * parent is a ReactViewGroup, and the reflected indexOfChildInAllChildren call on that parent
     * succeeds. The index the call returns is not used.
     */
    public static boolean isRNListViewItem(View view) {
        if (!collectRNSwitch) {
            return false;
        }
        View itemView = null;
        try {
            // Walk up until a view whose grandparent is a React scroll view is found
            while (view != null) {
                if (grandParentIsScrollView(view)) {
                    itemView = view;
                    break;
                }
                ViewParent parent = view.getParent();
                if (parent != null && parent instanceof View) {
                    view = (View) parent;
                } else {
                    return false;
                }
            }
            if (itemView == null) {
                return false;
            }
            ViewParent itemParent = itemView.getParent();
            if (itemParent == null || !(itemParent instanceof ReactViewGroup)) {
                return false;
            }
            Class<?> cls = itemParent.getClass();
            try {
                Method method = cls.getDeclaredMethod("indexOfChildInAllChildren", View.class);
                method.setAccessible(true);
                method.invoke(itemParent, itemView);
                return true;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Deprecated
    public static void setRNComponentName(String componentName, Activity activity) {
        if (collectRNSwitch) {
            ComponentCache.setCurrentComponentName(componentName, activity);
        }
    }

    /**
     * Names that are null, empty or only whitespace are ignored. The characters _, # and / are
     * stripped, so "home_tab/#2" becomes "hometab2".
     */
    public static void switchToPage(String newPageName) {
        if (collectRNSwitch) {
            Logger.debug("rn", "switchToPage newPageName=" + newPageName);
            if (!TextUtils.isEmpty(newPageName) && !"".equalsIgnoreCase(newPageName.trim())) {
                String pageName = newPageName.replaceAll("[_#/]", "");
                String currentComponentName = ComponentCache.getCurrentComponentName();
                // With no current page, only a resumed event is queued for the new name.
                if (TextUtils.isEmpty(currentComponentName)) {
                    ComponentCache.setCurrentComponentName(pageName, Sprite.getInstance().getCurrentActivity());
                    Event resumedEvent = Event.fromComponentResumed(Sprite.getInstance().getCurrentActivity());
                    if (resumedEvent != null) {
                        EventCache.getInstance().add(resumedEvent);
                        return;
                    }
                    return;
                }
                // Names are compared case-insensitively, so "Home" following "home" queues
                // nothing.
                boolean isSamePage = false;
                if (!TextUtils.isEmpty(currentComponentName) && currentComponentName.equalsIgnoreCase(pageName)) {
                    isSamePage = true;
                }
                if (!isSamePage) {
                    // On a real change the paused event is built before the name is replaced and
                    // the resumed event after it. Each event is added only when it is not null.
                    Event pausedEvent = Event.fromComponentPaused(Sprite.getInstance().getCurrentActivity());
                    if (pausedEvent != null) {
                        EventCache.getInstance().add(pausedEvent);
                    }
                    ComponentCache.setCurrentComponentName(pageName, Sprite.getInstance().getCurrentActivity());
                    Event resumedEvent = Event.fromComponentResumed(Sprite.getInstance().getCurrentActivity());
                    if (resumedEvent != null) {
                        EventCache.getInstance().add(resumedEvent);
                    }
                }
            }
        }
    }

    /**
     * Keyed form of the lookup above; returns null while collection is off.
     */
    public static String getRNComponentName(String key) {
        if (!collectRNSwitch) {
            return null;
        }
        return ComponentCache.getCurrentComponentName(key);
    }
}
