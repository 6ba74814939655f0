/*
 * Records list item clicks as analytics events before passing them to the wrapped item-click
 * listener. In circle mode it instead tags the clicked view with its index and hands it to
 * CircleAgent. The clicked position is kept in a field because buildEvent takes only the view and
 * reads the position from there.
 */
package com.netease.caipiao.dcsdk.callback;

import android.view.View;
import android.widget.AdapterView;

import com.netease.caipiao.dcsdk.DcsdkBuildConfig;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.callback.agent.ViewInfoAgent;
import com.netease.caipiao.dcsdk.callback.type.ViewInfo;
import com.netease.caipiao.dcsdk.circle.CircleAgent;
import com.netease.caipiao.dcsdk.customdata.CustomDataManager;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.EventType;

@Deprecated
public class OnItemClickListenerImpl extends CallbackImpl<AdapterView.OnItemClickListener>
        implements AdapterView.OnItemClickListener {

    /**
     * Position of the click being handled; onItemClick sets it just before buildEvent reads it, so
     * it only holds meaning for the call in progress.
     */
    public int positon;

    public OnItemClickListenerImpl(AdapterView.OnItemClickListener callback) {
        super(callback);
    }

    @Override
    public Event buildEvent(View v) {
        // The first index is always -1 and the second is the stored position.
        return Event.fromItemClick(v, -1, positon);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In circle mode the wrapped listener is not called, so the app's own click handling does
        // not run.
        if (DcsdkBuildConfig.circleSwitchOn && Sprite.getInstance().isEnableCircle()) {
            ViewInfo viewInfo = new ViewInfo.Builder()
                    .index(String.format("%d,%d", -1, position))
                    .build();
            ViewInfoAgent.setViewInfo(view, viewInfo);
            CircleAgent.circle(view, EventType.LIST_ITEM_CLICK);
        } else if (callback != null) {
            // Must be set before buildEvent, which reads this field rather than taking the
            // position as a parameter.
            positon = position;
            Event event = buildEvent(view);
            event = amendEvent(event, view);
            //custom data
            CustomDataManager.INSTANCE.collectCustomData(view, EventType.LIST_ITEM_CLICK, event);
            EventCache.getInstance().add(event);
            callback.onItemClick(parent, view, position, id);
        }
    }
}
