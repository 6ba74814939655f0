/*
 * Business event for live room video, with the same five detail keys and the same start, end and
 * heartBeat type values as LiveRoomDetailEvent. Only the event name LiveRoomVideoEvent tells the
 * two apart downstream.
 */
package com.netease.plugin.datacollection.service;

public class LiveRoomVideoEvent extends BusinessEvent {
    public static final String    EVENT_NAME        = "LiveRoomVideoEvent";
    public static final String   ITEM_ROOM_ID      = "roomId";
    public static final String   ITEM_EVENT_TYPE   = "eventType";
    public static final String   ITEM_START_TIME   = "startTime";
    public static final String   ITEM_USER_NAME    = "userName";
    public static final String   ITEM_ALLOWED      = "allowed";

    public static final String   EVENT_TYPE_START      = "start";
    public static final String   EVENT_TYPE_END        = "end";
    public static final String   EVENT_TYPE_HEARTBEAT  = "heartBeat";

    /**
     * Puts roomId, startTime, eventType, userName and allowed into info and returns this.
     * startEvent, endEvent and heartbeatEvent each pass their own fixed eventType, so a heartbeat
     * call, for example, stores eventType=heartBeat alongside the caller's four values.
     */
    private LiveRoomVideoEvent setEventByType(String roomId, String startTime, String eventType, String userName,
            String allowed) {
        getInfo().put(ITEM_ROOM_ID, roomId);
        getInfo().put(ITEM_START_TIME, startTime);
        getInfo().put(ITEM_EVENT_TYPE, eventType);
        getInfo().put(ITEM_USER_NAME, userName);
        getInfo().put(ITEM_ALLOWED, allowed);
        return this;
    }

    /**
     * The event time is taken here, not when a start, end or heartbeat method is later called.
     */
    public LiveRoomVideoEvent() {
        setEventName(EVENT_NAME);
        setTime(System.currentTimeMillis());
    }
    
    public LiveRoomVideoEvent startEvent(String roomId, String startTime, String userName, String allowed) {
        return setEventByType(roomId, startTime, EVENT_TYPE_START, userName, allowed);
    }
    
    public LiveRoomVideoEvent endEvent(String roomId, String startTime, String userName, String allowed) {
        return setEventByType(roomId, startTime, EVENT_TYPE_END, userName, allowed);
    }
    
    public LiveRoomVideoEvent heartbeatEvent(String roomId, String startTime, String userName, String allowed) {
        return setEventByType(roomId, startTime, EVENT_TYPE_HEARTBEAT, userName, allowed);
    }

}
