package com.fentedex.news.explore;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.MainActivity;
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
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now");
        }
        screen.click("tab_explore");
        for (int i = 0; i < 10 && !screen.texts().contains("Morning Readers"); i++) {
            screen.run(500); // the modules come with the explore page's data
        }
        List<String> texts = screen.texts();
        // modules, then the banner under its title, then the follow labels (topics as hashtags)
        assertTrue(texts.toString(), 0 <= texts.indexOf("Morning Readers") && texts.indexOf("Morning Readers") < texts.indexOf("Football")
                && texts.indexOf("Football") < texts.indexOf("Election day: follow the count"));
        // the follows sit under the five modules: scrolled up into view
        for (androidx.fragment.app.Fragment fragment : ((MainActivity) screen.activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExploreFragment) {
                ((ExploreFragment) fragment).recyclerView.scrollBy(0, 300);
            }
        }
        screen.run(500);
        texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("#Elections") && texts.contains("The Daily Desk"));
    }
}
