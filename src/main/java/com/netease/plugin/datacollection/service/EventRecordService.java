package com.netease.plugin.datacollection.service;

/**
 * 事件记录服务: hands business events to the collection SDK.
 */
public interface EventRecordService {

    void addEvent(BusinessEvent businessEvent);
}
