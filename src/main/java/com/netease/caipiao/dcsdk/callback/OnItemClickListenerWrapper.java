/*
 * Passes item clicks to the held impl, which records them and calls the app's listener. Clicks are
 * ignored when no impl is held.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;
import android.widget.AdapterView;

@Deprecated
public class OnItemClickListenerWrapper<U extends CallbackImpl<AdapterView.OnItemClickListener> & AdapterView.OnItemClickListener>
        implements AdapterView.OnItemClickListener {

    public U u;

    public OnItemClickListenerWrapper(U u) {
        this.u = u;
    }

    /**
     * Returns the app listener inside the impl, or null.
     */
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return u != null ? u.callback : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (u != null) {
            u.onItemClick(parent, view, position, id);
        }
    }
}
