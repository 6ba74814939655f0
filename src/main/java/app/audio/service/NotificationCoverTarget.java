package app.audio.service;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.transsnet.news.more.ngblog.R;

/**
 * Puts the loaded cover into the notification layout and posts the notification again, unless
 * playback was stopped (state 5) in the meantime.
 */
public class NotificationCoverTarget extends CustomTarget<Bitmap> {
    public final PlaybackNotificationManager manager;
    public final RemoteViews remoteViews;
    public final Context context;
    public final Notification notification;

    public NotificationCoverTarget(PlaybackNotificationManager manager, RemoteViews remoteViews,
                                   Context context, Notification notification) {
        this.manager = manager;
        this.remoteViews = remoteViews;
        this.context = context;
        this.notification = notification;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        remoteViews.setImageViewBitmap(R.id.notification_audio_player_cover_view, resource);
        if (manager.notificationManager != null && manager.playbackState != 5) {
            manager.notificationManager.notify(PlaybackNotificationManager.NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
