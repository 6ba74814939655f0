/*
 * Turns an event into a queued upload record: enqueue stamps the JSON with a timestamp and the
 * event name, serializes it into a PendingEvent together with the app id, and posts it as message
 * 302 to the StatsWorker handler, counting it in the worker's pendingCount.
 */
package app.analytics2;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import app.report2.ReportConfig;
import app.upload.model.PendingEvent;

public class EventSender {
    public StatsWorker engine;

    public EventSender(StatsWorker engine) {
        // A null engine leaves the field null, and enqueue then drops every event.
        if (engine != null) {
            this.engine = engine;
        }
    }

    public void enqueue(String eventName, JSONObject params, int appId) {
        if (engine != null) {
            PendingEvent pendingEvent = new PendingEvent();
            pendingEvent.label = eventName;

            try {
                // Mutates the caller's JSON object; a JSONException here skips the remaining
                // fields, but the event is still queued.
                params.put("ts", System.currentTimeMillis());
                params.put("event", eventName);

                ReportConfig.isExcluded(appId);
                if (!ReportConfig.initialized) {
                    params.put("scode", ReportConfig.prefix);
                }
            } catch (JSONException ignored) {
            }

            pendingEvent.value = params.toString();
            pendingEvent.tid = appId;

            StatsWorker worker = engine;
            int count = worker.pendingCount;
            // cap the number of queued events
            if (count < 5000L) {
                count++;
                worker.pendingCount = count;
                Message message = worker.handler.obtainMessage();
                message.what = 302;
                message.obj = pendingEvent;
                // Posted at the front, so a new event is handled ahead of messages already in the
                // queue.
                worker.handler.sendMessageAtFrontOfQueue(message);
            }
        }
    }
}
