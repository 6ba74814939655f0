package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The headlines screen of a channel: its name as title and the channel's top stories as list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HeadlineActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void showsChannelNameAndLoadsItsHeadlines() throws Exception {
        Shell.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadlineActivity.class)
                .putExtra("key_channel_id", "headline").putExtra("key_channel_name", "Top stories");
        Screen screen = Screen.open(intent, 2500);
        HeadlineActivity headlines = (HeadlineActivity) screen.activity;
        assertTrue(screen.texts().contains("Top stories"));
        assertEquals(1, Shell.calls("GET /api/contentQuery/headlines?channelId=headline&lastId=first&count=20"));
        // the backend marks five stories of the news channels as top stories
        assertTrue(headlines.articleAdapter.getItemCount() >= 5);
    }
}
