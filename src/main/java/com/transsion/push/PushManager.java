package com.transsion.push;

import android.content.Context;

import com.transsion.push.config.PushRepository;
import com.transsion.push.tracker.Tracker;

/**
 * Entry point of the push module. Nothing arrives by itself: messages only come in through the
 * receivers.
 */
public class PushManager {
    public static final PushManager instance = new PushManager();
    public Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            PushRepository.getInstance().init(this.context);
        }
    }

    public void getClientId(IClientIdListener listener) {
        PushRepository.getInstance().requestClientId(listener);
    }

    public void trackClick(long messageId) {
        Tracker.getInstance().trackClick(messageId);
    }

    /**
     * Drops the topic from the stored topic list; the listener, when given, hears the result.
     */
    public void unsubscribeFromTopic(String topic, IClientIdListener listener) {
        PushRepository repository = PushRepository.getInstance();
        String topics = repository.getSpValue("topics");
        StringBuilder kept = new StringBuilder();
        for (String t : topics.split(",")) {
            if (!t.isEmpty() && !t.equals(topic)) {
                if (kept.length() > 0) {
                    kept.append(',');
                }
                kept.append(t);
            }
        }
        repository.putSpValue("topics", kept.toString());
        if (listener != null) {
            listener.onSuccess(topic);
        }
    }
}
