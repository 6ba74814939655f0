package com.netease.plugin.webcontainer.jsbridge;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The arguments of one JavaScript call, a JSON object read by key.
 */
public class LDJSParams {
	public JSONObject jsonParams;

	public LDJSParams(String json) {
		JSONObject params = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				params = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.jsonParams = params == null ? new JSONObject() : params;
	}

	/**
	 * The value under key (String, Number, Boolean, JSONObject or JSONArray), null when absent.
	 */
	public Object jsonParamForkey(String key) {
		Object value = jsonParams.opt(key);
		return value == JSONObject.NULL ? null : value;
	}
}
