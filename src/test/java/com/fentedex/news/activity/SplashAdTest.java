package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.Ads;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.ads.AdManager;

/** The splash ad: the first start stores the server's splash ad, the next start shows it and a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashAdTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void storedAdShowsOnNextStartAndItsTapOpensTheLink() throws Exception {
        Shell.launch();
        Ads ad = AdManager.getSplashAd();
        assertNotNull("no splash ad stored", ad);

        assertTrue("ad not available " + ad.startTime + ".." + ad.endTime, ad.isAvailable());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // the ad shows for 3.6 s of the splash's clock; the image loads meanwhile on Glide's threads, while idle()
        // runs only what is due and so holds that clock however long a loaded machine takes
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), 100);
        ImageView spot = screen.activity.findViewById(R.id.spot_image);
        for (int i = 0; i < 600 && spot.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("reached " + screen.activity, screen.activity instanceof SplashActivity);
        assertNotNull("ad image not shown", spot.getDrawable());

        screen.click("spot_image");
        Shell.pastGuide(screen);
        assertTrue("reached " + screen.activity, screen.activity instanceof NewsDetailActivity);
        assertEquals("a001", screen.activity.getIntent().getStringExtra("key_news_id"));
    }
}
