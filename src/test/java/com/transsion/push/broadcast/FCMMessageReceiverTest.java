package com.transsion.push.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.transsion.push.service.PushService;
import com.transsion.push.tracker.Tracker;

import com.fentedex.news.Backends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A push from the push SDK: tracked, handed to PushService, shown, and its click opens the link. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FCMMessageReceiverTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    static Intent push(String pkg) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("tcm_msg_id", "7");
        intent.putExtra("tcm_msg_type", "1");
        intent.putExtra("tcm_msg_pkg", pkg);
        intent.putExtra("noti_title", "Derby tonight");
        intent.putExtra("noti_desc", "Lions meet Eagles");
        intent.putExtra("noti_open_type", "2");
        intent.putExtra("noti_open_content", "https://example.invalid/derby");
        return intent;
    }

    @Test
    public void pushIsTrackedShownAndItsClickOpensTheLink() {
        Application app = RuntimeEnvironment.getApplication();
        int before = Tracker.getInstance().getRecords().size();
        // without a package id the message is refused
        new FCMMessageReceiver().onReceive(app, push(""));
        assertEquals(before, Tracker.getInstance().getRecords().size());
        assertNull(shadowOf(app).getNextStartedService());

        new FCMMessageReceiver().onReceive(app, push("x"));
        assertTrue(Tracker.getInstance().getRecords().get(before).startsWith("message:7:1:"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(PushService.class, service).create().get().handle(service.getExtras());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Derby tonight", shadowOf(notification).getContentTitle().toString());

        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HandlerBroadcastReceiver.class.getName(), click.getComponent().getClassName());
        new HandlerBroadcastReceiver().onReceive(app, click);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.invalid/derby", opened.getDataString());
        assertTrue(Tracker.getInstance().getRecords().contains("click:7"));
    }
}
