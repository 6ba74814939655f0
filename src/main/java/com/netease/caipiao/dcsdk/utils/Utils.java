package com.netease.caipiao.dcsdk.utils;

import org.json.JSONObject;

/**
 * JSON helpers of the collection SDK's requests.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The string under key; null when the object is null, the key is missing or its value is JSON
     * null.
     */
    public static String getStringFromJsonObject(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key, null);
    }
}
