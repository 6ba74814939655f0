/*
 * Accumulates fields from JsonWritable objects into one JSONObject. send passes its text to
 * FileCache.saveRecord and then clears it, so the next populate starts a fresh object.
 */
package app.report2;

import android.util.Log;

import org.json.JSONObject;

import app.cache.FileCache;
import app.device.DeviceUtils;
import app.upload.payload.JsonWritable;

public class EventReporter {

    /**
     * With the default -1, send passes true as saveRecord's first argument; only a value of 0
     * passes false.
     */
    public int retryCount = -1;
    public JSONObject params;
    public long startTime;
    public ConfigTag callback;
    public EventReporter(ConfigTag confirm) {
        callback = confirm;
    }

    public void populate(JsonWritable instance) {
        if (params == null) {
            params = new JSONObject();
        }
        instance.writeTo(params);
    }

    public void send() {
        if (params != null) {
            try {
                final String json = params.toString();
                FileCache.saveRecord(retryCount != 0, startTime, json);
                // params is cleared only after saveRecord returns, so if saving throws, the data
                // is kept and the error is logged.
                params = null;
            } catch (Exception e) {
                DeviceUtils.logger.error(Log.getStackTraceString(e));
            }
        }
    }

}
