package com.fentedex.news.explore;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.explore.presenter.ExplorePresenter;
import com.fentedex.news.fcm.PushTurnOnHintActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/** The explore tab: the modules and banner from the config, then the popular follows, all in one list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ExploreFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void exploreTabListsModulesBannerAndFollows() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), 3000);
        ExploreFragment explore = open(screen);
        List<String> texts = screen.texts();
        // modules, then the banner under its title, then the follow labels (topics as hashtags)
        assertTrue(texts.toString(), 0 <= texts.indexOf("Morning Readers") && texts.indexOf("Morning Readers") < texts.indexOf("Football")
                && texts.indexOf("Football") < texts.indexOf("Election day: follow the count"));
        // the follows sit under the five modules: scrolled up into view
        explore.recyclerView.scrollBy(0, 300);
        screen.run(500);
        texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("#Elections") && texts.contains("The Daily Desk"));
    }

    /**
     * Passes the main screen's push hint and opens the explore tab; once its three requests (modules, banner,
     * follows, on the app's threads) have all answered, shows the list's top. The answers come in any order, and rows
     * inserted above the first shown one leave that one in place (the RecyclerView's anchor, as on a device).
     */
    static ExploreFragment open(Screen screen) throws Exception {
        for (int i = 0; i < 60 && !(screen.activity instanceof PushTurnOnHintActivity); i++) {
            screen.run(500); // the hint opens 1 s after the main screen, on the main looper's clock
        }
        screen.click("tv_not_now");
        screen.click("tab_explore");
        ExploreFragment explore = ((MainActivity) screen.activity).exploreFragment;
        ExplorePresenter presenter = (ExplorePresenter) ExploreFragment.presenterOf(explore);
        for (int i = 0; i < 60 && (presenter.moduleData.isEmpty() || presenter.banner == null
                || presenter.followData.isEmpty()); i++) {
            screen.run(500);
        }
        explore.recyclerView.scrollToPosition(0);
        screen.run(500);
        return explore;
    }
}
