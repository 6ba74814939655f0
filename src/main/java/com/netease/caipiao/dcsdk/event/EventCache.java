/*
 * Process-wide event buffer reached through getInstance; add appends to the shared EventRamCache
 * and getEvents drains it.
 */
package com.netease.caipiao.dcsdk.event;

import java.util.List;

/**
 * Event缓存
 */
public class EventCache {
  public static EventCache ourInstance = new EventCache();
  public EventRamCache<Event> events;

  public EventCache() {
    events = new EventRamCache<>();
  }

  public static EventCache getInstance() {
    return ourInstance;
  }

  public void add(Event event) {
    events.add(event);
  }

  public List<Event> getEvents() {
    return events.getEvents();
  }
}
