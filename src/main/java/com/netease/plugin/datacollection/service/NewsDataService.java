/*
 * Contract for reporting news-feed user behaviour. A single upload method takes a Bundle whose
 * keys are the PARAM_ constants. The remaining constants give the action, referrer and
 * passive-collection values that callers and the implementation put into events.
 */
package com.netease.plugin.datacollection.service;

import android.os.Bundle;

/**
 * 数据采集服务
 */
public interface NewsDataService {

    /**
     * These are the keys read from the Bundle passed to uploadNewsData. Every value is read as a
     * string, and NewsDataServiceImpl turns a missing key into an empty string.
     */
    String PARAM_DID             = "deviceId";                   // 设备ID
    String PARAM_USER_ID         = "userId";                     // 用户ID
    String PARAM_ITEM_ID         = "itemId";                     // 频道ID
    String PARAM_FT              = "fT";                         // 时间
    String PARAM_SOURCETYPE      = "sourceType";                 // 页面名
    String PARAM_ACTION          = "action";                     // 事件ID
    String PARAM_ACTIONPARAM     = "actionParam";                // 事件ID参数
    String PARAM_USERLOGTYPE     = "userLogType";                // 登录类型
    String PARAM_PROGRESS        = "progress";                   // 阅读进度
    String PARAM_READTIME        = "readTime";                   // 阅读时间
    String PARAM_FOLLOW          = "follow";                     // 是否关注 1是 0 否
    String PARAM_VERSION         = "version";
    String PARAM_VERSION_CODE    = "versionCode";
    String PARAM_OPERID          = "operId";                     // 请求status
    String PARAM_REFERRER        = "referrer";
    String PARAM_CHANNEL         = "channel";                    // 渠道
    String PARAM_GAID            = "gaid";                       // 设备id
    String PARAM_TOP             = "top";                        // 刷新头部
    String PARAM_BOTTOM          = "bottom";                     // 刷新底部

    String ACTION_UNDEFINED      = "undefined";

    /**
     * These are event names. NewsDataServiceImpl turns the codes 01, 02, 03, 04, 10 and 22 into
     * six of them, and any other code stays unchanged as the event name.
     */
    String ACTION_SCAN_LIST      = "scan_list";                  // 列表流
    String ACTION_CLICK_ITEM     = "click_item";                 // 点击
    String ACTION_NOT_INSTEREST  = "not_interest";               // 不感兴趣
    String ACTION_SHARE          = "share";                      // 分享
    String ACTION_READ_ARTICLE   = "read_article";               // 阅读
    String ACTION_WATCH_VIDEO    = "watch_video";                // 观看
    String ACTION_DEEPLINK       = "deeplink";

    /**
     * These are referrer values. NewsDataServiceImpl adds a referrer entry to the event only when
     * the Bundle holds a non-empty referrer.
     */
    String REFERRER_PULL_FOREGROUND = "referrer_pull_foreground";// 前台下拉
    String REFERRER_PULL_BACKGROUND = "referrer_pull_background";// 后台拉取
    String REFERRER_PUSH            = "referrer_push";           // 推送消息
    String REFERRER_PUSH_ONGOING    = "referrer_push_ongoing";   // 推送常驻消息


    // 被动方式的行为采集push点击
    String ACTION_PUSH_CLICK        = "action_push_click";

    // 被动方式的行为采集push收到
    String ACTION_PUSH_RECEIVED     = "action_push_received";

    // 被动方式的行为采集用户的权限
    String ACTION_PERMISSION        = "action_permission";

    // 被动方式的行为采集push展示
    String ACTION_PUSH_SHOW         = "action_push_show";
    
    /**
     * Implementations build and queue one event per call from the given Bundle.
     */
    void uploadNewsData(Bundle map);
}
