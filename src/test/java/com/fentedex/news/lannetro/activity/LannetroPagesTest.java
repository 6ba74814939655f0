package com.fentedex.news.lannetro.activity;

import static org.junit.Assert.assertEquals;

import com.fentedex.news.Backends;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.lannetro.net.ApiService;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The short-video feed reads on page by page: each request of the device gets the next videos, then an empty page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LannetroPagesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    private static List<String> nextPage() {
        List<String> ids = new ArrayList<>();
        for (ListVideo video : ApiClient.createApi(ApiService.class).lannetroVideos().blockingFirst().data) {
            ids.add(video.id);
        }
        return ids;
    }

    @Test
    public void eachRequestGetsTheNextVideos() {
        assertEquals(Arrays.asList("v1", "v2", "v3", "v4"), nextPage());
        assertEquals(Arrays.asList("v5", "v6"), nextPage());
        assertEquals(Arrays.asList(), nextPage());
        assertEquals(Arrays.asList("v1", "v2", "v3", "v4"), nextPage());
    }
}
