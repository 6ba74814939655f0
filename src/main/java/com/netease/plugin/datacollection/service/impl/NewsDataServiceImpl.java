/*
 * Turns a Bundle of news-feed fields into one UserOptionalEvent in EventCache. uploadNewsData
 * reads each PARAM_ key as a string, defaulting to empty, and maps the action code to an event
 * name with getEventName. It then builds the info list in a fixed order, filling in several
 * defaults. Any exception while building is printed and the event dropped.
 */
package com.netease.plugin.datacollection.service.impl;

import android.os.Bundle;

import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.netease.caipiao.dcsdk.event.business.UserOptionalEvent;
import com.netease.plugin.datacollection.service.NewsDataService;

import java.util.ArrayList;

public class NewsDataServiceImpl implements NewsDataService {
    /**
     * Maps two-digit action codes to event names; for example, 10 gives click_item and 22 gives
     * share. Any other code, including the empty string, is returned unchanged as the event name.
     */
    private String getEventName(String action) {
        switch (action) {
            case "01":
                action = ACTION_SCAN_LIST;                          // 列表流
                break;
            case "02":
                action = ACTION_NOT_INSTEREST;                      // 不感兴趣
                break;
            case "10":
                action = ACTION_CLICK_ITEM;                         // 点击
                break;
            case "22":
                action = ACTION_SHARE;                              // 分享
                break;
            case "03":
                action = ACTION_READ_ARTICLE;                       // 阅读
                break;
            case "04":
                action = ACTION_WATCH_VIDEO;                        // 观看
                break;
        }
        
        return action;
    }

    @Override
    public void uploadNewsData(Bundle data) {
        // getString falls back to the empty string when a key is absent, null or not held as a
        // string, so every field below is non-null.
        String did = data.getString(PARAM_DID, "");// 设备ID
        String uid = data.getString(PARAM_USER_ID, "");// 用户ID
        String itemId = data.getString(PARAM_ITEM_ID, "");// 频道ID
        String fT = data.getString(PARAM_FT, "");// 时间
        String sourceType = data.getString(PARAM_SOURCETYPE, "");// 页面名
        String actionId = data.getString(PARAM_ACTION, "");// 事件ID
        String actionParam = data.getString(PARAM_ACTIONPARAM, "");// 事件ID参数
        // userLogType 登录类型, 会自动添加
        String progress = data.getString(PARAM_PROGRESS, "");// 阅读进度
        String readTime = data.getString(PARAM_READTIME, "");// 阅读时间
        String follow = data.getString(PARAM_FOLLOW, "");// 是否关注 1是 0 否
        String appVersion = data.getString(PARAM_VERSION, "");
        String appVersionCode = data.getString(PARAM_VERSION_CODE, "");
        String operId = data.getString(PARAM_OPERID, "");
        String referrer = data.getString(PARAM_REFERRER, "");
        String channel = data.getString(PARAM_CHANNEL, "");
        String gaid = data.getString(PARAM_GAID, "");
        String top = data.getString(PARAM_TOP, "");
        String bottom = data.getString(PARAM_BOTTOM, "");
        try {
            Event event = new UserOptionalEvent();
            // The event name comes from the mapped action, while the raw code is also kept under
            // the action key below.
            event.setEventName(getEventName(actionId));
            event.setTime(System.currentTimeMillis());
            ArrayList<ProtoEvent.MapItem> infoList = new ArrayList<ProtoEvent.MapItem>();
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("sourceType").setValue(sourceType).build());
            // userLogType is always 2 here; the Bundle's userLogType key is never read.
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("userLogType").setValue("2").build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("action").setValue(actionId).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("deviceId").setValue(did).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("userId").setValue(uid).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("actionParam").setValue(actionParam).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("itemId").setValue(itemId).build());
            // cTime reads the clock again, so it can differ slightly from the event time set
            // above.
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("cTime").setValue(String.valueOf(System.currentTimeMillis())).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("fT").setValue(fT).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("progress").setValue(progress).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("readTime").setValue(readTime).build());
            // An empty version becomes 1.0. The empty versionCode case maps back to empty, so that
            // value is sent as read.
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("version").setValue("".equals(appVersion) ? "1.0" : appVersion).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("versionCode").setValue("".equals(appVersionCode) ? "" : appVersionCode).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("follow").setValue(follow).build());
            // An empty operId is sent as 2.
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("operId").setValue("".equals(operId) ? "2" : operId).build());
            // Referrer is the only optional item: without a referrer the list holds 19 entries,
            // and with one it holds 20.
            if(!"".equals(referrer)) {
                infoList.add(ProtoEvent.MapItem.newBuilder().setKey("referrer").setValue(referrer).build() );
            }
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("channel").setValue(channel).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("gaid").setValue(gaid).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("top").setValue(top).build());
            infoList.add(ProtoEvent.MapItem.newBuilder().setKey("bottom").setValue(bottom).build());
            event.setInfo(infoList);
            // The event is only cached here, not sent; any failure before this point leaves the
            // cache untouched.
            EventCache.getInstance().add(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
