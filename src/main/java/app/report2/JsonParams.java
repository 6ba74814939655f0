/*
 * Builds a JSONObject for report parameters; a null value is stored as the text "null". The Bundle
 * constructor copies every entry of the bundle through put.
 */
package app.report2;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import app.chat.helper.AppHelper;
import app.device.DeviceUtils;

/**
 * 统计上报工具使用的json的参数类型
 */
@TargetApi(3)
public class JsonParams {
	public JSONObject params = new JSONObject();

	public JsonParams() {
	}

	public JsonParams put(String key, String value) {
		if (value == null)
			value = "null";
		// The key is lowercased with the default locale and appended to the builder that
		// AppHelper.toStringBuilder makes from "_".
		key = AppHelper.toStringBuilder("_").append(key.toLowerCase()).toString();
		try {
			params.put(key, value);
		} catch (Exception e) {
			DeviceUtils.logger.error(Log.getStackTraceString(e));
		}
		return this;
	}

	public JsonParams(Bundle bundle) {
		for (String key : bundle.keySet()) {
			// Each bundle value, whatever its type, is turned into text before it is put.
			this.put(key, AppHelper.toStringBuilder("").append(bundle.get(key)).toString());
		}
	}
}
