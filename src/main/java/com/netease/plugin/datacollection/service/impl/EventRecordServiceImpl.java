/*
 * Converts a BusinessEvent into an SDK UserOptionalEvent and adds it to the shared EventCache.
 * Null input is ignored, and any exception during conversion is printed and the event dropped.
 */
package com.netease.plugin.datacollection.service.impl;

import android.text.TextUtils;

import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.netease.caipiao.dcsdk.event.business.UserOptionalEvent;
import com.netease.plugin.datacollection.service.BusinessEvent;
import com.netease.plugin.datacollection.service.EventRecordService;

import java.util.ArrayList;
import java.util.Map;

public class EventRecordServiceImpl implements EventRecordService {
    
    @Override
    public void addEvent(BusinessEvent businessEvent) {
        if (businessEvent == null)
            return;
        try {
            Event event = new UserOptionalEvent();
            event.setEventName(businessEvent.getEventName());
            event.setPageName(businessEvent.getPageName());
            event.setTime(businessEvent.getTime());
            // With a null or empty info map, the event is queued with no info list set.
            if (businessEvent.getInfo() != null && businessEvent.getInfo().size() > 0) {
                ArrayList<ProtoEvent.MapItem> infoList = new ArrayList<ProtoEvent.MapItem>();
                for (Map.Entry<String, String> entry : businessEvent.getInfo().entrySet()) {
                    // Entries with a null or empty key are skipped and null values become empty
                    // strings. For example, {roomId=null, ""=x} yields one item, roomId="".
                    if(!TextUtils.isEmpty(entry.getKey())) {
                        String value = entry.getValue() == null ? "" : entry.getValue();
                        infoList.add(ProtoEvent.MapItem.newBuilder().setKey(entry.getKey())
                                .setValue(value).build());
                    }
                }
                event.setInfo(infoList);
            }
            // Queuing happens even when every entry was skipped, which leaves an empty info list
            // on the event.
            EventCache.getInstance().add(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
