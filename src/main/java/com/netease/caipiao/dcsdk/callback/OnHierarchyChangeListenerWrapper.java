/*
 * Forwards view-group child add and remove notifications to the held impl, which is also a
 * hierarchy listener, and drops them when no impl is held.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;
import android.view.ViewGroup;

public class OnHierarchyChangeListenerWrapper<U extends CallbackImpl<ViewGroup.OnHierarchyChangeListener> & ViewGroup.OnHierarchyChangeListener>
        implements ViewGroup.OnHierarchyChangeListener {

    public U u;

    public OnHierarchyChangeListenerWrapper(U u) {
        this.u = u;
    }

    /**
     * Returns the app listener stored in the impl's callback field, or null when no impl is held.
     */
    public ViewGroup.OnHierarchyChangeListener getOnHierarchyChangeListener() {
        return u != null ? u.callback : null;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (u != null) {
            u.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (u != null) {
            u.onChildViewRemoved(parent, child);
        }
    }
}
