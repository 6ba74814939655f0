package com.fentedex.news.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fentedex.news.Backends;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.transsion.push.PushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.push.notify.PushSwitch;

/** A connectivity change reaches the receivers the app and the push module register in code. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConnectReceiverTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    static boolean netTypeReported() {
        for (Event event : EventCache.getInstance().events.events) {
            for (ProtoEvent.MapItem item : event.getInfo()) {
                if ("action".equals(item.getKey()) && "nettype".equals(item.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void connectivityChangeRunsTheNetTypeReportAndTheTokenRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the start does: the first request's DNS resolver registers the remote config's defaults, then
        // the app's one-time init starts the push module
        assertTrue(net.jalvovia.DnsResolver.INSTANCE != null);
        PushManager.getInstance().init(app);
        EventCache.getInstance().getEvents();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        long end = System.currentTimeMillis() + 5000;
        while (!netTypeReported() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(netTypeReported());
        assertTrue(PushSwitch.prefs().getLong("update_token_time", 0) > 0);
    }
}
