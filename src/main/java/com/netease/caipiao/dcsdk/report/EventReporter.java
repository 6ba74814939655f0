package com.netease.caipiao.dcsdk.report;

import android.os.Build;
import android.text.TextUtils;

import com.netease.caipiao.dcsdk.Configuration;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.netease.caipiao.dcsdk.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the batches the report strategies hand over to the event report URL of the configuration
 * (setCustomEventReportUrl): one JSON POST a batch, through the SDK's HTTP client, with the app
 * key, device, session and channel, the kind of batch (0 size, 1 foreground, 2 schedule,
 * 3 background) and the events.
 */
public class EventReporter {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public void reportEvents(List<Event> events, int type) {
        if (events == null || events.isEmpty()) {
            return;
        }
        Sprite sprite = Sprite.getInstance();
        Configuration configuration = sprite.configuration;
        if (configuration == null || TextUtils.isEmpty(configuration.getCustomEventReportUrl())) {
            return;
        }
        Logger.debug("report", "report events, type:%s size:%s", type, events.size());
        try {
            JSONObject batch = new JSONObject();
            batch.put("appKey", sprite.getAppKey());
            batch.put("deviceId", sprite.getDeviceId());
            batch.put("sessionId", sprite.getSessionId());
            batch.put("channel", sprite.getChannel());
            batch.put("appVersion", sprite.getVersion());
            batch.put("systemVersion", String.valueOf(Build.VERSION.SDK_INT));
            batch.put("clientTime", System.currentTimeMillis());
            batch.put("reportType", type);
            JSONArray array = new JSONArray();
            for (Event event : events) {
                JSONObject item = new JSONObject();
                item.put("type", event.getType());
                item.put("eventName", event.getEventName());
                item.put("pageName", event.getPageName());
                item.put("time", event.getTime());
                JSONObject info = new JSONObject();
                if (event.getInfo() != null) {
                    for (ProtoEvent.MapItem mapItem : event.getInfo()) {
                        info.put(mapItem.getKey(), mapItem.getValue());
                    }
                }
                item.put("info", info);
                array.put(item);
            }
            batch.put("events", array);
            Request request = new Request.Builder()
                    .url(configuration.getCustomEventReportUrl())
                    .post(RequestBody.create(JSON, batch.toString()))
                    .build();
            sprite.getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.debug("report", "report failed: %s", e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Logger.debug("report", "report answered %s", response.code());
                    response.close();
                }
            });
        } catch (JSONException e) {
            Logger.debug("report", "report not built: %s", e.getMessage());
        }
    }
}
