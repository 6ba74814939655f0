/*
 * Records a long click on a view, then returns the wrapped listener's result. With no wrapped
 * listener nothing is recorded and false leaves the long click unconsumed.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;

import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;

@Deprecated
public class OnLongClickListenerImpl extends CallbackImpl<View.OnLongClickListener>
        implements View.OnLongClickListener {

    public OnLongClickListenerImpl(View.OnLongClickListener callback) {
        super(callback);
    }

    @Override
    public Event buildEvent(View v) {
        return Event.fromLongClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        if (callback != null) {
            // The event is cached before the app's listener runs, so it is recorded even if that
            // listener throws.
            Event event = buildEvent(v);
            event = amendEvent(event, v);
            EventCache.getInstance().add(event);
            return callback.onLongClick(v);
        } else {
            return false;
        }
    }
}
