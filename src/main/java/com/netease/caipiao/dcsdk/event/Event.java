package com.netease.caipiao.dcsdk.event;

import java.util.List;

/**
 * One collected event: its name, the page it happened on, when, and its key/value info.
 */
public abstract class Event {
    public String eventName;
    public String pageName;
    public long time;
    public List<ProtoEvent.MapItem> info;

    /**
     * Number identifying the kind of event in an upload.
     */
    public abstract short getType();

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ProtoEvent.MapItem> getInfo() {
        return info;
    }

    public void setInfo(List<ProtoEvent.MapItem> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "type: " + getType() + " eventName: " + eventName + " pageName: " + pageName
                + " time: " + time + " info: " + info;
    }
}
