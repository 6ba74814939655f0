package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedex.news.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import com.fentedex.news.Backends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/** A Firebase push becomes a notification on channel "push" that opens MainActivity with the push's link. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageServiceTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void pushShowsNotificationOpeningTheLinkOnceAndOtherCountriesAreDropped() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "push");
        bundle.putString("title", "Breaking");
        bundle.putString("content", "Polls close at six");
        bundle.putString("targetUrl", "morebuzz://news_article_detail?id=A1");
        bundle.putString("google.sent_time", "1");
        new MessageService().onMessageReceived(new RemoteMessage(bundle));
        // the same link again is shown only once
        new MessageService().onMessageReceived(new RemoteMessage(bundle));
        // a push meant for another country is not shown
        Bundle other = new Bundle(bundle);
        other.putString("targetUrl", "morebuzz://news_article_detail?id=A2");
        other.putString("operId", "no-such-country");
        new MessageService().onMessageReceived(new RemoteMessage(other));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("push", notification.getChannelId());
        assertEquals("Breaking", shadowOf(notification).getContentTitle().toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("morebuzz://news_article_detail?id=A1", intent.getDataString());
        assertNotNull(manager.getNotificationChannel("push"));
    }
}
