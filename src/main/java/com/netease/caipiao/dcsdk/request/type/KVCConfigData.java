/*
 * Holds a parsed response made of a result code, a description, a data string and a list of
 * strings. parseFromJson builds it from JSON text through the setters. It returns a new instance,
 * or null when the text is empty or cannot be parsed.
 */
package com.netease.caipiao.dcsdk.request.type;

import android.text.TextUtils;

import com.netease.caipiao.dcsdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KVCConfigData {

    public int resultCode;
    public String resultDesc;
    public String data;
    public List<String> dataList;

    public String getData() {
        return this.data;
    }

    public List<String> getDataList() {
        return this.dataList;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataList(List<String> list) {
        this.dataList = list;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Returns null for null or empty input and for any JSONException, including one thrown while
     * reading a single dataList element. A missing resultCode reads as 0 through optInt.
     */
    public static KVCConfigData parseFromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                KVCConfigData configData = new KVCConfigData();
                JSONObject object = new JSONObject(json);
                configData.setResultCode(object.optInt("resultCode"));
                configData.setResultDesc(Utils.getStringFromJsonObject(object, "resultDesc"));
                configData.setData(Utils.getStringFromJsonObject(object, "data"));
                JSONArray array = object.optJSONArray("dataList");
                // dataList stays null, not an empty list, when the key is absent, is not an array,
                // or the array has no elements.
                if (array != null && array.length() > 0) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String string = array.getString(i);
                        // Empty strings are skipped, so ["a", "", "b"] is stored as [a, b].
                        if (!TextUtils.isEmpty(string)) {
                            list.add(string);
                        }
                    }
                    configData.setDataList(list);
                }
                return configData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
