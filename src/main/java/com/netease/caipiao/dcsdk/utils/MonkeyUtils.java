package com.netease.caipiao.dcsdk.utils;

import com.netease.caipiao.dcsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Records every cached event while the monkey switch of the build is on, for checking automated
 * UI runs.
 */
public final class MonkeyUtils {
    public static final List<Event> recorded = new ArrayList<Event>();

    private MonkeyUtils() {
    }

    public static synchronized void recordEvent(Event event) {
        recorded.add(event);
    }
}
