/*
 * Keeps a newest-first static list of followed labels whose followType is "Audio". The list is
 * filled from badge preferences on first use and written back as JSON under
 * "subscribed_new_pod_cast" after each change. Add, update and unsubscribe ignore labels of any
 * other followType. Adding or updating posts a SimpleEvent on RxBus; unsubscribing saves without
 * posting one.
 */
package subscription;

import android.text.TextUtils;

import com.fentedex.common.data.FollowLabelData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import event.SimpleEvent;
import app.util.CachePrefs;
import app.util.GsonUtils;
import app.util.RxBus;

public class SubscriptionManager {

    public static List<FollowLabelData> subscriptions = new ArrayList<>();

    public static void addSubscription(FollowLabelData labelData) {
        if (!"Audio".equals(labelData.followType)) {
            return;
        }
        // Removing any entry with the same id first means re-adding moves the label to the front
        // instead of duplicating it.
        removeSubscription(labelData);
        subscriptions.add(0, labelData);
        saveSubscriptions(subscriptions);
        RxBus.Holder.instance.subject.onNext(new SimpleEvent());
    }

    public static void updateSubscription(FollowLabelData labelData) {
        if (!"Audio".equals(labelData.followType)) {
            return;
        }
        boolean updated = false;
        // Only lastUpdateTime is copied onto the stored entry. An id not in the list falls through
        // to addSubscription, which puts it first.
        for (FollowLabelData subscribed : subscriptions) {
            if (TextUtils.equals(subscribed.id, labelData.id)) {
                subscribed.lastUpdateTime = labelData.lastUpdateTime;
                updated = true;
                break;
            }
        }
        if (updated) {
            saveSubscriptions(subscriptions);
            RxBus.Holder.instance.subject.onNext(new SimpleEvent());
        } else {
            addSubscription(labelData);
        }
    }

    public static void unsubscribe(FollowLabelData labelData) {
        if (!"Audio".equals(labelData.followType)) {
            return;
        }
        removeSubscription(labelData);
        saveSubscriptions(subscriptions);
    }

    public static List<FollowLabelData> getSubscriptions() {
        // The cache is read only while the list is empty. Callers get the live list, not a copy.
        if (subscriptions.isEmpty()) {
            // load from cache
            String cache = CachePrefs.getBadgePrefs().getString("subscribed_new_pod_cast", null);
            if (!TextUtils.isEmpty(cache)) {
                Type type = new TypeToken<List<FollowLabelData>>() {}.getType();
                List<FollowLabelData> labels = GsonUtils.gson.fromJson(cache, type);
                if (labels != null) {
                    subscriptions.addAll(labels);
                }
            }
        }
        return subscriptions;
    }

    public static void removeSubscription(FollowLabelData labelData) {
        // Loads the cache first, so removal also applies to entries saved in an earlier session.
        // The removal inside the loop is followed by break, so the iterator is never advanced
        // after the list changes.
        getSubscriptions();
        Iterator<FollowLabelData> iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            FollowLabelData subscribed = iterator.next();
            if (TextUtils.equals(subscribed.id, labelData.id)) {
                subscriptions.remove(subscribed);
                break;
            }
        }
    }

    public static void saveSubscriptions(List<FollowLabelData> labels) {
        // An empty list stores null, which getSubscriptions treats as no cache.
        if (labels.size() == 0) {
            CachePrefs.getBadgePrefs().edit().putString("subscribed_new_pod_cast", null).apply();
        } else {
            // Only the first 200 entries, the newest, are written. With 250 in memory, 200 are
            // saved and the oldest 50 are gone after the next load from cache.
            List<FollowLabelData> subList = labels.subList(0, Math.min(labels.size(), 200));
            Gson gson = new Gson();
            String json = gson.toJson(subList);
            CachePrefs.getBadgePrefs().edit().putString("subscribed_new_pod_cast", json).apply();
        }
    }
}
