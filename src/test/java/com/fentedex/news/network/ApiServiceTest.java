package com.fentedex.news.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.data.ChannelData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.AccountHelper;
import app.ads.ChannelManager;
import app.feed.ArticleRepositoryImpl;

/** The news tab's data: channels and the first page of the feed come from the backend through ApiService. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void newsTabGetsChannelsAndFirstArticlesFromBackend() throws Exception {
        // as in a new process: nobody signed in, the feed's first load (both are static)
        AccountHelper.instance = null;
        ArticleRepositoryImpl.forYouFirstLoad = true;
        Screen screen = Shell.launch();

        assertTrue(screen.texts().toString(), screen.texts().contains("Voters head to the polls in record numbers"));
        List<String> channels = new ArrayList<>();
        for (ChannelData channel : ChannelManager.getUserChannels()) {
            channels.add(channel.channelName);
        }
        assertEquals(Arrays.asList("Headlines", "Local", "Sports", "Football", "Entertainment", "Tech", "Listening"),
                channels);
    }
}
