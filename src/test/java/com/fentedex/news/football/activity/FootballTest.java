package com.fentedex.news.football.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.auth.Accounts;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.data.Competition;
import com.fentedex.news.football.fragment.LeagueMatchStandingsFragment;
import com.fentedex.news.football.fragment.StandingsWrapperFragment;
import com.fentedex.news.football.net.FootballApiService;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import net.jalvovia.ApiClient;

/** The match list, a match's details with subscribing and voting, a league's standings, choosing teams. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FootballTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void ready() throws Exception {
        Accounts.ready();
    }

    static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    static FootballApiService api() {
        return ApiClient.createApi(FootballApiService.class);
    }

    static String text(Screen screen, int id) {
        return ((TextView) screen.activity.findViewById(id)).getText().toString();
    }

    @Test
    public void matchListShowsTheMatchesAndTheSubscribedCount() throws Exception {
        Accounts.emailAccount("lists@example.invalid", true);
        api().subscribe("m9").blockingFirst();
        Screen screen = Screen.open(intent(MatchListActivity.class), 3000);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Lions FC") && texts.contains("Eagles United"));
        TabLayout tabs = screen.activity.findViewById(R.id.tab);
        assertEquals(screen.activity.getString(R.string.subscribed_num, "1"), tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void matchDetailsShowTheResultAndItsPages() throws Exception {
        Screen screen = Screen.open(intent(MatchDetailsActivity.class).putExtra("MATCH_ID", "m2"), 3000);
        assertEquals("River Rangers", text(screen, R.id.tv_home_name));
        assertEquals("City Stars", text(screen, R.id.tv_away_name));
        assertEquals("3 - 2", ((MatchDetailsActivity) screen.activity).subscribeButton.text.getText().toString());
        for (String tab : new String[]{"Timeline", "Line-ups", "H2H"}) {
            screen.click(tab);
        }
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("A. Eze"));      // timeline (latest event first)
        assertTrue(texts.toString(), texts.contains("Possession"));  // statistics
        assertTrue(texts.toString(), texts.contains("Okoro (R)"));   // line-ups
        assertTrue(texts.toString(), texts.contains("2-1"));         // head to head: an earlier result
    }

    @Test
    public void comingMatchCanBeSubscribedAndVotedOn() throws Exception {
        Accounts.emailAccount("fan@example.invalid", true);
        Screen screen = Screen.open(intent(MatchDetailsActivity.class).putExtra("MATCH_ID", "m8"), 3000);
        MatchDetailsActivity details = (MatchDetailsActivity) screen.activity;
        screen.click("tv_score");
        DialogFragment hint = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("change_language");
        hint.getDialog().findViewById(R.id.positiveButton).performClick(); // the first-time hint
        screen.run(1500);
        assertTrue(details.subscribeButton.subscribed);
        assertEquals(1, api().querySubscribe("", 10).blockingFirst().data.getCount());

        screen.click("vote_home");
        assertEquals(details.getString(R.string.voted), text(screen, R.id.vote_home));
        assertEquals("100%", details.voteView.homeText.getText().toString());
    }

    @Test
    public void leagueStandingsShowTheTable() throws Exception {
        Screen screen = Screen.open(intent(LeagueFollowLableActivity.class).putExtra("followId", "comp_league"), 2000);
        screen.click("Standings");
        LeagueMatchStandingsFragment table = null;
        for (Fragment f : ((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof StandingsWrapperFragment) {
                table = (LeagueMatchStandingsFragment) f.getChildFragmentManager()
                        .findFragmentByTag(LeagueMatchStandingsFragment.class.getSimpleName());
            }
        }
        assertEquals(4, table.recyclerView.getAdapter().getItemCount());
        View first = table.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_team_rank)).getText().toString());
        assertEquals("Eagles United", ((TextView) first.findViewById(R.id.tv_team_name)).getText().toString());
    }

    @Test
    public void selectedTeamIsFollowed() throws Exception {
        Accounts.emailAccount("teams@example.invalid", true);
        Screen screen = Screen.open(intent(SelectTeamActivity.class), 2000);
        screen.click("Lions FC");
        screen.click("ok");
        assertTrue(screen.activity.isFinishing());
        boolean followed = false;
        for (Competition.Team team : api().teams(null).blockingFirst().data.get(0).getTeams()) {
            followed |= "Lions FC".equals(team.getTeamName()) && team.isIsFollowed();
        }
        assertTrue(followed);
    }
}
