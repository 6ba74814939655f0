/*
 * Passes long clicks to the held impl and returns its result, or false when no impl is held. The
 * getter returns the app listener inside the impl, or null.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;

@Deprecated
public class OnLongClickListenerWrapper<U extends CallbackImpl<View.OnLongClickListener> & View.OnLongClickListener>
        implements View.OnLongClickListener {

    public U u;

    public OnLongClickListenerWrapper(U u) {
        this.u = u;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return u != null ? u.callback : null;
    }

    @Override
    public boolean onLongClick(View v) {
        if (u != null) {
            return u.onLongClick(v);
        } else {
            return false;
        }
    }
}
