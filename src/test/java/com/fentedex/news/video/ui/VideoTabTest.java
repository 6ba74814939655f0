package com.fentedex.news.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.explore.VideoActivity;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.List;

import app.ads.VideoChannelManager;

/** The video tab: the channels come from the config, the first tab lists its videos and a row opens the related list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoTabTest {

    /** The remote value use_youtube_player is on for this class: the app's start fetches it (see README). */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
        System.setProperty("news.remoteConfig", "use_youtube_player=true");
    }

    @Test
    public void videoTabListsChannelVideosAndRowOpensRelatedList() throws Exception {
        VideoChannelManager.fetchVideoChannels();
        List<ChannelData> channels = VideoChannelManager.channels;
        for (int i = 0; i < 50 && (channels.isEmpty() || !"video".equals(channels.get(0).channelId)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("video", VideoChannelManager.getVideoChannels().get(0).channelId);

        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class), 3000);
        TabVideoListFragment tab = firstTab((FragmentActivity) screen.activity);
        assertNotNull(tab);
        assertEquals("video", tab.channelId);
        assertEquals(3, tab.mPresenter.getDatalist().size());
        assertEquals("v1", ((ListVideo) tab.mPresenter.getDatalist().get(0)).id);

        RecyclerView list = (RecyclerView) tab.findCachedView(R.id.ry);
        assertTrue(list.getChildCount() > 0);
        assertTrue(screen.texts().contains("Derby highlights"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.run(1500);
        assertTrue("reached " + screen.activity, screen.activity instanceof RelatedVideoActivity);
        assertEquals("v1", ((RelatedVideoActivity) screen.activity).video.id);
    }

    @Test
    public void previewTapOpensTheDetailWhenTheYoutubePlayerIsOn() throws Exception {
        VideoChannelManager.fetchVideoChannels();
        for (int i = 0; i < 50 && VideoChannelManager.channels.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class), 3000);
        RecyclerView list = (RecyclerView) firstTab((FragmentActivity) screen.activity).findCachedView(R.id.ry);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exo_preview_play).performClick();
        screen.run(1500);
        assertTrue("reached " + screen.activity, screen.activity instanceof VideoDetailActivity);
        VideoDetailActivity detail = (VideoDetailActivity) screen.activity;
        assertEquals("v1", detail.videoId);
        assertTrue(((ListVideo) detail.getIntent().getParcelableExtra("video")).use_youtube_api);
    }

    private static TabVideoListFragment firstTab(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideosFragment) {
                return (TabVideoListFragment) ((VideosFragment) fragment).fragmentList.get(0);
            }
        }
        return null;
    }
}
