/*
 * Forwards configuration calls to the Sprite singleton and drops calls whose required text is null
 * or empty. resetAppkey instead writes the private appKey field of that singleton by reflection.
 */
package com.netease.plugin.datacollection.service.impl;

import android.text.TextUtils;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.plugin.datacollection.service.DataCollectionCustomService;

import java.lang.reflect.Field;

public class DataCollectionConfigServiceImpl implements DataCollectionCustomService {

    @Override
    public void addBlockedActivity(String activity) {
        Sprite.getInstance().addBlockedActivity(activity);
    }

    @Override
    public void addWebViewMsg(String tab, String url, String content) {
        // Content may be empty; only tab and url are required before forwarding.
        if (!TextUtils.isEmpty(tab) && !TextUtils.isEmpty(url)) {
            Sprite.getInstance().addWebViewMsg(tab, url, content);
        }
    }

    @Override
    public void resetAppkey(String appkey) {
        try {
            // Reflection looks for the field declared on the singleton's runtime class. If the
            // field is absent or cannot be accessed, the stack trace is printed and the key stays
            // as it was.
            Field appKeyField = Sprite.getInstance().getClass().getDeclaredField("appKey");
            appKeyField.setAccessible(true);
            appKeyField.set(Sprite.getInstance(), appkey);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPageAlias(Object target, String alias, boolean assignIdentifier) {
        if (target != null && !TextUtils.isEmpty(alias)) {
            Sprite.getInstance().setPageAlias(target, alias);
        }
    }

    @Override
    public void uploadABTestList(String abtestList) {
        if (!TextUtils.isEmpty(abtestList)) {
            Sprite.getInstance().forwardABTestContent(abtestList);
        }
    }
}
