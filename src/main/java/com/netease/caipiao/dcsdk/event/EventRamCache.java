/*
 * Thread-safe in-memory event buffer. Both methods synchronize on the instance, so adds and drains
 * never interleave. Each add reports the new buffer size to the report strategy. Draining copies
 * then clears the list, so each event is returned once.
 */
package com.netease.caipiao.dcsdk.event;

import com.netease.caipiao.dcsdk.DcsdkBuildConfig;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.report.strategy.ReportStrategyUtils;
import com.netease.caipiao.dcsdk.report.strategy.StubType;
import com.netease.caipiao.dcsdk.utils.MonkeyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Event内存缓存器
 */
public class EventRamCache<T extends Event> {
  public List<T> events;

  public EventRamCache() {
    events = new ArrayList<>();
  }

  public synchronized void add(T event) {
    Logger.debug("event", "event add", event);
    events.add(event);

    if (DcsdkBuildConfig.monkeySwitchOn) {
      MonkeyUtils.recordEvent(event);
    }

    ReportStrategyUtils.stub(StubType.ADD_EVENT, events.size());
  }

  public synchronized List<Event> getEvents() {
    Logger.debug("event", "event getEvents");
    // Copy before clearing so the caller's list survives the clear and later adds.
    List<Event> cache = new ArrayList<>(events);
    events.clear();
    return cache;
  }

}
