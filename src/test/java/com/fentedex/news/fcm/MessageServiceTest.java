package com.fentedex.news.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsion.push.service.PushService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import app.context.AppContext;

/**
 * Pushes given to the app as Android gives them: a Firebase MESSAGING_EVENT intent to the declared service and
 * a c2dm broadcast to the push SDK's receiver each become a notification that opens the pushed link.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageServiceTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    static void start(Intent intent) {
        Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
    }

    /** Hands the broadcast to the manifest's receivers for it, as Android does (Robolectric here registers none). */
    static void deliver(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Notification> waitForNotifications(int count) throws InterruptedException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(manager).getAllNotifications().size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void firebaseMessageIsShownPopsUpOpensItsArticleAndNewTokenIsPassedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        assertEquals(MessageService.class.getName(), services.get(0).serviceInfo.name);
        event.setClassName(app, services.get(0).serviceInfo.name);
        event.putExtra("type", "push");
        event.putExtra("title", "Breaking");
        event.putExtra("content", "Polls close at six");
        event.putExtra("targetUrl", "morebuzz://news_article_detail?id=A1");
        event.putExtra("google.sent_time", "1");
        start(event);
        // the same link again is shown only once; a push meant for another country is not shown
        start(new Intent(event));
        start(new Intent(event).putExtra("targetUrl", "morebuzz://news_article_detail?id=A2")
                .putExtra("operId", "no-such-country"));

        List<Notification> shown = waitForNotifications(2);
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("push", notification.getChannelId());
        assertEquals("Breaking", shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("morebuzz://news_article_detail?id=A1", open.getDataString());

        // away from the app the push also pops up; its read button opens the article
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(BlockUpNotificationActivity.class.getName(), popup.getComponent().getClassName());
        Screen screen = Screen.open(popup, 300);
        assertTrue(screen.texts().contains("Breaking"));
        screen.click("tv_read");
        screen.run(3000);
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now"); // the main screen's first-start hint over the article
        }
        assertEquals(NewsDetailActivity.class, screen.activity.getClass());

        AppContext.instance.initialized = true;
        start(new Intent("com.google.firebase.messaging.NEW_TOKEN").setClass(app, MessageService.class)
                .putExtra("token", "token-2"));
        long end = System.currentTimeMillis() + 5000;
        while (!"token-2".equals(AppsFlyerLib.getInstance().getUninstallToken()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("token-2", AppsFlyerLib.getInstance().getUninstallToken());
    }

    @Test
    public void pushSdkBroadcastIsShownAndItsClickOpensTheLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        receive.putExtra("tcm_msg_id", "42");
        receive.putExtra("tcm_msg_type", "1");
        receive.putExtra("tcm_msg_pkg", "p1");
        receive.putExtra("noti_title", "Goal");
        receive.putExtra("noti_desc", "One nil");
        receive.putExtra("noti_open_type", "1");
        receive.putExtra("noti_open_content", "morebuzz://news_article_detail?id=A3");
        deliver(receive);
        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(PushService.class, work).create().startCommand(0, 1);

        Notification notification = waitForNotifications(1).get(0);
        assertEquals("tpush_channel", notification.getChannelId());
        assertEquals("Goal", shadowOf(notification).getContentTitle().toString());
        deliver(shadowOf(notification.contentIntent).getSavedIntent());
        Intent link = shadowOf(app).getNextStartedActivity();
        assertNotNull(link);
        assertEquals("morebuzz://news_article_detail?id=A3", link.getDataString());
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }
}
