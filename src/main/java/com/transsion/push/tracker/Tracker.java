package com.transsion.push.tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps push message and click reports in memory until they are read.
 */
public class Tracker {
    public static final Tracker instance = new Tracker();
    public final List<String> records = new ArrayList<String>();

    public static Tracker getInstance() {
        return instance;
    }

    public synchronized void trackMessage(long messageId, int type, String timeStamp, String status, int code) {
        records.add("message:" + messageId + ":" + type + ":" + timeStamp + ":" + status + ":" + code);
    }

    public synchronized void trackClick(long messageId) {
        records.add("click:" + messageId);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<String>(records);
    }
}
