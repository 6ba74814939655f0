package com.fentedex.news.listening.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.explore.ListenActivity;
import com.fentedex.news.listening.AudioBinding;
import com.fentedex.news.listening.widget.PlayerControlView;
import com.transsnet.news.more.ngblog.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.util.CachePrefs;
import subscription.SubscriptionManager;

/** Podcasts: the podcast home's "More" and a channel's podcasts, a podcast's episodes and an episode's page with its playlist. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PodcastTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void bindAudioService() {
        AudioBinding.bind();
    }

    @After
    public void releasePlayer() {
        AudioBinding.release();
    }

    @Test
    public void homeChannelMoreListsItsPodcasts() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), ListenActivity.class), 3000);
        screen.click("More");
        assertTrue("reached " + screen.activity, screen.activity instanceof PodCastCategoryActivity);
        assertEquals(2, ((PodCastCategoryActivity) screen.activity).adapter.getItemCount());
    }

    @Test
    public void categoryListsChannelPodcastsAndOpensAuthor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodCastCategoryActivity.class);
        intent.putExtra("is_pod_cast", true);
        intent.putExtra("channel_id", "technology");
        intent.putExtra("channel_name", "Technology");
        Screen screen = Screen.open(intent, 3000);
        PodCastCategoryActivity category = (PodCastCategoryActivity) screen.activity;
        assertEquals(1, category.adapter.getItemCount());
        assertTrue(screen.texts().contains("Tech Talk"));

        category.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.run(2000);
        assertTrue("reached " + screen.activity, screen.activity instanceof PodcastAuthorActivity);
        assertEquals("pod_tech", screen.activity.getIntent().getStringExtra("author_id"));
    }

    @Test
    public void authorShowsHeaderAndEpisodesAndOpensEpisode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastAuthorActivity.class);
        intent.putExtra("author_id", "pod_morning");
        Screen screen = Screen.open(intent, 3000);
        assertTrue(screen.texts().contains("Morning Briefing"));
        assertTrue(screen.texts().contains("Monday briefing"));

        screen.click("Monday briefing");
        assertTrue("reached " + screen.activity, screen.activity instanceof PodcastDetailActivity);
        assertEquals("au026", screen.activity.getIntent().getStringExtra("id"));
    }

    @Test
    public void followingAPodcastKeepsTheStoredSubscriptions() throws Exception {
        SignIn.demoUser();
        // subscribed in an earlier run; this run has not read them back yet
        CachePrefs.getBadgePrefs().edit().putString("subscribed_new_pod_cast", "[{\"id\":\"pod_tech\",\"followType\":\"Audio\"}]").commit();
        SubscriptionManager.subscriptions.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastAuthorActivity.class);
        intent.putExtra("author_id", "pod_morning");
        Screen screen = Screen.open(intent, 3000);

        screen.click("fb_follow");
        String stored = CachePrefs.getBadgePrefs().getString("subscribed_new_pod_cast", "");
        assertTrue(stored, stored.contains("pod_morning") && stored.contains("pod_tech"));
    }

    @Test
    public void episodeShowsDetailRecommendationsAndPlaylist() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastDetailActivity.class);
        intent.putExtra("id", "au026");
        Screen screen = Screen.open(intent, 3000);
        PodcastDetailActivity detail = (PodcastDetailActivity) screen.activity;
        assertTrue(screen.texts().contains("Monday briefing"));
        assertEquals(2, detail.recommendList.size());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.recommend).getVisibility());

        PlayerControlView control = detail.findViewById(R.id.playerControl);
        control.getPlayListView().performClick();
        screen.run(1500);
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PlaylistListDialogFragment);
    }
}
