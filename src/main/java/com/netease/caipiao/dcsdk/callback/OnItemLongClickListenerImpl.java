/*
 * Records a long click on a list item, with its position and row id, then returns the wrapped
 * listener's result. With no wrapped listener nothing is recorded and false leaves the long click
 * unconsumed.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;
import android.widget.AdapterView;

import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;

@Deprecated
public class OnItemLongClickListenerImpl extends CallbackImpl<AdapterView.OnItemLongClickListener>
        implements AdapterView.OnItemLongClickListener {

    public int positon;
    public long id;

    public OnItemLongClickListenerImpl(AdapterView.OnItemLongClickListener callback) {
        super(callback);
    }

    @Override
    public Event buildEvent(View v) {
        return Event.fromItemLongClick(v, positon, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (callback != null) {
            // Position and id are stored first because buildEvent reads them from fields, not from
            // parameters.
            positon = position;
            this.id = id;
            Event event = buildEvent(view);
            event = amendEvent(event, view);
            EventCache.getInstance().add(event);
            return callback.onItemLongClick(parent, view, position, id);
        } else {
            return false;
        }
    }
}
