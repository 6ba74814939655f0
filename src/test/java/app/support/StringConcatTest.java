package app.support;

import static org.junit.Assert.assertEquals;

import com.fentedex.news.Backends;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.ads.AppConfig;

/** A value saved through StringConcat is what AppConfig reads back from the shared preferences. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StringConcatTest {

    /** The app reads its API host once per run, so the backend is up before any test starts the app. */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void likedTeamSavedIsReadBack() {
        assertEquals("", AppConfig.getLikeTeam());
        StringConcat.putString("like_team", "team_lions");
        assertEquals("team_lions", AppConfig.getLikeTeam());
        AppConfig.setLikeTeam("team_eagles");
        assertEquals("team_eagles", AppConfig.getLikeTeam());
    }
}
