package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.fcm.BlockUpNotificationActivity;
import com.fentedex.news.fcm.NotificationInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.context.AppContext;
import app.foreground.ForegroundDetector;

/**
 * Turns push payloads into notifications. Each target URL is shown at most once; the handled
 * URLs are kept in the "push_dispatcher" preferences. While the app is in the background the push
 * also pops up in BlockUpNotificationActivity, which reads the same extras.
 */
public class PushDispatcher {
    public static final String CHANNEL_ID = "push";

    public static class Holder {
        public static final PushDispatcher INSTANCE = new PushDispatcher();
        public static final PushDispatcher instance = INSTANCE;
    }

    public static class InstanceHolder {
        public static final PushDispatcher instance = Holder.INSTANCE;
    }

    public static PushDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public PushCallback callback;
    public Set<String> processed;

    public Context getContext() {
        return AppContext.instance;
    }

    public SharedPreferences getPrefs() {
        return getContext().getSharedPreferences("push_dispatcher", Context.MODE_PRIVATE);
    }

    public synchronized boolean isProcessed(String targetUrl) {
        if (processed == null) {
            processed = new HashSet<String>(getPrefs().getStringSet("processed", new HashSet<String>()));
        }
        return targetUrl != null && processed.contains(targetUrl);
    }

    public synchronized void markProcessed(String targetUrl) {
        if (targetUrl == null) {
            return;
        }
        isProcessed(targetUrl);
        processed.add(targetUrl);
        getPrefs().edit().putStringSet("processed", new HashSet<String>(processed)).apply();
    }

    /**
     * Forgets the handled URLs, e.g. after the country changes.
     */
    public synchronized void reset() {
        processed = new HashSet<String>();
        getPrefs().edit().remove("processed").apply();
    }

    /**
     * Drops the stored topics so the next start subscribes for the new country.
     */
    public void resetTopics() {
        getPrefs().edit().remove("topics").apply();
        reset();
    }

    public void handleMessage(Map<String, String> data) {
        dispatch(data);
    }

    public void dispatch(Map<String, String> data) {
        String type = NotificationInfo.getNotificationType(data);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        NotificationInfo info = new NotificationInfo();
        info.type = type;
        info.title = data.get("title");
        info.content = data.get("content");
        info.targetUrl = data.get("targetUrl");
        info.imageUrl = data.get("imageUrl");
        info.articleId = data.get("articleId");
        info.source = "push";
        String msgId = data.get("transsionMsgId");
        if (!TextUtils.isEmpty(msgId)) {
            try {
                info.msgId = Long.parseLong(msgId);
            } catch (NumberFormatException ignored) {
            }
        }
        info.timestamp = System.currentTimeMillis();
        dispatch(info);
    }

    public void dispatch(NotificationInfo info) {
        if (!isProcessed(info.targetUrl)) {
            processNotification(info);
        }
    }

    public void processNotification(NotificationInfo info) {
        markProcessed(info.targetUrl);
        showNotification(info);
    }

    public void showNotification(NotificationInfo info) {
        Context context = getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainActivity opens the link in the intent's data through the router, e.g.
        // morebuzz://news_article_detail?id=... opens the article.
        if (!TextUtils.isEmpty(info.targetUrl)) {
            intent.setData(Uri.parse(info.targetUrl));
        }
        intent.putExtra("notification_info", info);
        intent.putExtra("transsionMsgId", info.msgId);
        int id = info.targetUrl == null ? (int) info.timestamp : info.targetUrl.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(info.title)
                .setContentText(info.content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
        if (!ForegroundDetector.requireInstance().isForeground) {
            Intent popup = new Intent(context, BlockUpNotificationActivity.class);
            popup.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            popup.putExtra("notification_info", info);
            popup.putExtra("transsionMsgId", info.msgId);
            context.startActivity(popup);
        }
    }
}
