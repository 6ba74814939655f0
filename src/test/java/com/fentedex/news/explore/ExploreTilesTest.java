package com.fentedex.news.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.tribe.TribeHomePageActivity;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.chat.helper.AppHelper;

/** Each explore tile opens its screen: the tribe and short-video modules, and the Lagos label. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExploreTilesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 3000);
        ExploreFragmentTest.open(screen);
        assertTrue(screen.click("Short videos"));
        assertTrue(screen.activity.toString(), screen.activity instanceof LannetroActivity);
        screen.activity.finish();
        screen.run(500);
        assertTrue(screen.click("Morning Readers"));
        assertTrue(screen.activity.toString(), screen.activity instanceof TribeHomePageActivity);

        FollowLabelData lagos = null;
        for (FollowLabelData label : ApiClient.createApi(ApiService.class).popularFollows("", "", 50).blockingFirst().data) {
            lagos = "loc_lagos".equals(label.id) ? label : lagos;
        }
        AppHelper.openFollowPage(screen.activity, lagos);
        assertEquals(NewsTopicHomepageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
