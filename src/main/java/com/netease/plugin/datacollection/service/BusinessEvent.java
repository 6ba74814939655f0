/*
 * Mutable holder for one business event's name, timestamp, page name and string details;
 * subclasses fill it, and EventRecordServiceImpl.addEvent copies it into an SDK event.
 */
package com.netease.plugin.datacollection.service;

import java.util.HashMap;
import java.util.Map;

public class BusinessEvent {

    public String eventName;
    public long time;
    public String pageName;
    /**
     * setInfo can replace this map or set it to null; addEvent skips a null or empty map.
     */
    public Map<String, String> info = new HashMap<String, String>();

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public String getPageName() {
        return pageName;
    }

    public long getTime() {
        return time;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
