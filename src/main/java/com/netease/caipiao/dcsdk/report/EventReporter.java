package com.netease.caipiao.dcsdk.report;

import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes the batches the report strategies hand over. No collector is reached from here: every
 * reported event is kept, in order, in reportedEvents, and the kind of each batch (0 size, 1
 * foreground, 2 schedule, 3 background) in reportTypes.
 */
public class EventReporter {
    public static final List<Event> reportedEvents = Collections.synchronizedList(new ArrayList<Event>());
    public static final List<Integer> reportTypes = Collections.synchronizedList(new ArrayList<Integer>());

    public void reportEvents(List<Event> events, int type) {
        if (events == null || events.isEmpty()) {
            return;
        }
        Logger.debug("report", "report events, type:%s size:%s", type, events.size());
        reportedEvents.addAll(events);
        reportTypes.add(type);
    }
}
