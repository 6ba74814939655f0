package com.netease.plugin.datacollection.service;

/**
 * 数据采集配置服务
 */
public interface DataCollectionCustomService {

    void addBlockedActivity(String activity);

    void addWebViewMsg(String tab, String url, String content);

    void resetAppkey(String appkey);

    void setPageAlias(Object target, String alias, boolean assignIdentifier);

    void uploadABTestList(String abtestList);
}
