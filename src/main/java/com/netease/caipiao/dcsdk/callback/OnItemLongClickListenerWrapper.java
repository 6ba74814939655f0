/*
 * Passes item long clicks to the held impl and returns its result. When no impl is held it returns
 * false, so the long click is not consumed.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;
import android.widget.AdapterView;

@Deprecated
public class OnItemLongClickListenerWrapper<U extends CallbackImpl<AdapterView.OnItemLongClickListener> & AdapterView.OnItemLongClickListener>
        implements AdapterView.OnItemLongClickListener {

    public U u;

    public OnItemLongClickListenerWrapper(U u) {
        this.u = u;
    }

    /**
     * Returns null when no impl is held.
     */
    public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
        return u != null ? u.callback : null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (u != null) {
            return u.onItemLongClick(parent, view, position, id);
        } else {
            return false;
        }
    }
}
