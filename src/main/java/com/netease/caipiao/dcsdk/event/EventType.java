package com.netease.caipiao.dcsdk.event;

/**
 * Kinds of automatically collected events, with the name each is reported under.
 */
public enum EventType {
    LIST_ITEM_CLICK("list_item_click"),
    LIST_SCANNING("list_scanning"),
    LOCATION("location"),
    PUSH("push"),
    VIEW_SCROLL("view_scroll");

    public final String eventName;

    EventType(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
