package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.news.publication.ui.ShareActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import app.config.AppConfig;

/** What other apps hand the main screen: shared text goes to the composer, short links to the server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityIntentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void sharedTextOpensComposerAndShortLinkAsksBackend() throws Exception {
        Shell.launch();
        Intent share = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look here");
        Robolectric.buildActivity(MainActivity.class, share).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent composer = started(ShareActivity.class);
        assertEquals("look here", composer.getStringExtra(Intent.EXTRA_TEXT));

        Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse(AppConfig.homeUrl + "s/abc")), 1500);
        assertEquals(1, Shell.calls("POST /api/common/url/origin"));
    }

    private static Intent started(Class<?> type) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(type.getName() + " not started");
    }
}
