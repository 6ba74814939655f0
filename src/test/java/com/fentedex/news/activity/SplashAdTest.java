package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.Backends;
import com.fentedex.news.data.Ads;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.net.URL;

import app.ads.AdManager;

/** The splash ad comes from the app's server: it is stored for the next start and its image is served. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashAdTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void splashAdIsStoredWithItsImage() throws Exception {
        AdManager.fetchSplashAd();
        for (int i = 0; i < 50 && AdManager.getSplashAd() == null; i++) {
            Thread.sleep(100);
        }
        Ads ad = AdManager.getSplashAd();
        assertNotNull(ad);
        assertTrue(ad.isAvailable());
        assertEquals("morebuzz://news_article_detail?id=a001", ad.linkUrl);
        try (InputStream in = new URL(ad.imgUrl).openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
    }
}
