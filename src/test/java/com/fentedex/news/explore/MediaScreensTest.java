package com.fentedex.news.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.auth.Accounts;
import com.fentedex.news.follow.homepage.TeamHomepageActivity;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.synolor.SynoLorActivity;
import com.fentedex.news.synolor.SynoLorSubListActivity;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import app.ads.VideoChannelManager;

/**
 * Screens of the video, listening and football parts that open, lay out and draw their backend data: the podcast
 * home, special coverage and its sub-list, grouped match and team lists, and a video row's author label.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MediaScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void ready() throws Exception {
        Accounts.ready();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void podcastHomeShowsTheChannelsAuthorsInTheirSlots() throws Exception {
        Screen screen = Screen.open(intent(ListenActivity.class), 3000);
        ViewGroup second = screen.activity.findViewById(R.id.info_2);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("Tech Talk", ((TextView) second.findViewById(R.id.tv_title2)).getText().toString());
        assertEquals(View.INVISIBLE, screen.activity.findViewById(R.id.info_3).getVisibility());
    }

    @Test
    public void specialCoverageOpensWithItsArticlesAndSubList() throws Exception {
        Screen screen = Screen.open(intent(SynoLorActivity.class).putExtra("followId", "sc_budget"), 3000);
        assertEquals(View.GONE, screen.activity.findViewById(R.id.divider).getVisibility());
        assertTrue(screen.texts().toString(), screen.texts().contains("Budget plan promises new roads and clinics"));

        screen = Screen.open(intent(SynoLorSubListActivity.class).putExtra("KEY_ID", "sc_budget")
                .putExtra("KEY_NAME", "Budget").putExtra("subtitle_id", "sub1"), 3000);
        assertTrue(screen.texts().toString(), screen.texts().contains("City council approves new market hours"));
    }

    @Test
    public void groupedFootballListsDrawTheirHeaders() throws Exception {
        Accounts.emailAccount("groups@example.invalid", true);
        assertTrue(Screen.open(intent(MatchListActivity.class), 3000).texts().contains("Lions FC"));
        assertTrue(Screen.open(intent(SelectTeamActivity.class), 2000).texts().contains("City Stars"));
        Screen team = Screen.open(intent(TeamHomepageActivity.class).putExtra("followId", "team_lions"), 3000);
        team.click("Fixture");
        team.click("Players");
        assertTrue(team.texts().toString(), team.texts().contains("Eagles United"));
    }

    @Test
    public void videoRowShowsItsAuthorWhoseTapOpensTheAuthorPage() throws Exception {
        VideoChannelManager.fetchVideoChannels();
        for (int i = 0; i < 50 && VideoChannelManager.channels.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Screen screen = Screen.open(intent(VideoActivity.class), 4000);
        View label = screen.activity.findViewById(R.id.ll_name_label);
        assertEquals("The Daily Desk", ((TextView) label.findViewById(R.id.tv_name)).getText().toString());
        screen.click("view_group_author");
        assertTrue("reached " + screen.activity, screen.activity instanceof VideoAuthorActivity);
    }
}
