package com.netease.tech.uibusimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.fentedex.news.Backends;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.explore.NewsActivity;
import com.fentedex.news.video.ui.RelatedVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.foreground.ForegroundDetector;

/**
 * The router reads its bundled config (assets/uibusconfig.json) at start and still routes the app's links; the
 * splash refreshes it from the server's newer app/plugin/uibusconfig.json (news.cdnHost points at the backend).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UIBusServiceImplTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void bundledConfigIsLoadedLinksRouteAndTheSplashRefreshesIt() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (UIBus.instance.uiconfig == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(UIBus.instance.uiconfig);
        assertEquals(1, UIBus.instance.uiconfig.getVer());
        assertTrue(UIBus.instance.openUri(Uri.parse("morebuzz://news"), null));
        assertEquals(NewsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a video link, as from a push, while none of the app's screens is in front
        ForegroundDetector.currentActivity = null;
        assertTrue(UIBus.instance.openUri(Uri.parse("morebuzz://news_video_detail?id=v1"), null));
        assertEquals(RelatedVideoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Shell.launch(); // the splash asks the server for a newer config
        end = System.currentTimeMillis() + 5000;
        while (UIBus.instance.uiconfig.getVer() != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(2, UIBus.instance.uiconfig.getVer());

        // an entry that matches by its host pattern alone, whatever the scheme, as openUri matches it
        UIBus.instance.uiconfig = UIConfigModel.parserFromJson(
                "{\"ver\":3,\"routers\":[{\"scheme\":\"plugin\",\"pluginId\":\"p\",\"hostRegExp\":\"game\\\\d+\"}]}");
        assertTrue(UIBus.instance.verifyUri(Uri.parse("other://game12")));
    }

}
