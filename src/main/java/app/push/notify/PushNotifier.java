package app.push.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.transsion.push.bean.PushMessage;
import com.transsion.push.broadcast.HandlerBroadcastReceiver;
import com.transsion.push.tracker.Tracker;
import com.transsion.push.utils.PushLogUtils;

import java.util.HashMap;

import app.lib.data.json.codec.util.MediaTrackUtils;
import app.util3.AppContextHolder;
import push.resource.NotificationDrawableIds;

/**
 * Shows a push message as a notification once its images are downloaded. Tapping it hands the
 * message to HandlerBroadcastReceiver, which opens what the message points at.
 */
public final class PushNotifier {

    public static final String DEFAULT_CHANNEL_ID = "tpush_channel";

    public static void show(PushMessage message, HashMap<String, Bitmap> images) {
        Context context = AppContextHolder.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channelId = TextUtils.isEmpty(message.channelId) ? DEFAULT_CHANNEL_ID : message.channelId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = TextUtils.isEmpty(message.appName) ? "Push" : message.appName;
            int importance = message.isHeadsUp == 1 ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
        }

        // The click goes straight to HandlerBroadcastReceiver, with the action it listens for.
        Intent click = new Intent(context, HandlerBroadcastReceiver.class);
        click.setAction(context.getPackageName() + ".push.action");
        click.putExtra("message", MediaTrackUtils.toJson(message));
        int id = (int) message.messageId;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(NotificationDrawableIds.tpush_notify_icon)
                .setContentTitle(message.notiTitle)
                .setContentText(message.notiDes)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (message.isHeadsUp == 1) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        Bitmap icon = images == null ? null : images.get(message.notiIcon);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }

        // Custom messages (type 3) use the tpush layouts; the others use the system styles.
        RemoteViews contentView = NotificationViewBuilder.buildRemoteViews(context, message, images, false);
        if (contentView != null) {
            builder.setCustomContentView(contentView);
            builder.setCustomBigContentView(NotificationViewBuilder.buildRemoteViews(context, message, images, true));
        } else if (message.notiExType == 3 && images != null && images.get(message.notiImgEx) != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(images.get(message.notiImgEx)));
        } else if (message.notiExType == 2 && !TextUtils.isEmpty(message.notiTxtEx)) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message.notiTxtEx));
        }

        manager.notify(id, builder.build());
        PushLogUtils.LOG.info("notification shown, id:" + message.messageId);
        Tracker.getInstance().trackMessage(message.messageId, message.type, message.timeStamp, "show", 0);
    }
}
