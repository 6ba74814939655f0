package com.fentedex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.explore.ExploreFragment;
import com.fentedex.news.fcm.PushTurnOnHintActivity;
import com.fentedex.news.fragment.HomeFragment;
import com.fentedex.news.guide.GuideActivity;
import com.fentedex.news.guide.GuideLineActivity;
import com.fentedex.news.fragment.InboxMainFragment;
import com.fentedex.news.fragment.MeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The start: the launcher goes through the splash (and on first start the guide) to the main screen, whose four tabs each show their page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void launcherReachesMainScreenAndEachTabShowsItsPage() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Screen screen = Screen.open(launch, 6000);
        // the first start goes through the guide pages, then the channel picking, which sends the picked channel
        assertTrue("reached " + screen.activity, screen.activity instanceof GuideActivity);
        for (int page = 0; page < 3; page++) {
            screen.click("btn_continue");
        }
        assertTrue("reached " + screen.activity, screen.activity instanceof GuideLineActivity);
        // its button stays off until a channel is picked: a tap then sends nothing
        assertFalse(screen.click("select_btn"));
        assertFalse(Backends.log().contains("patron/favorite/first"));
        screen.click("Sports");
        screen.click("select_btn");
        screen.run(1500);
        assertTrue(Backends.log().contains("POST /api/patron/favorite/first -> 200"));
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now");
        }

        assertTrue("reached " + screen.activity, screen.activity instanceof MainActivity);
        BottomNavigationView tabs = screen.activity.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.tab_news, tabs.getSelectedItemId());
        assertTrue(shown(screen) instanceof HomeFragment);

        screen.click("tab_explore");
        assertTrue(shown(screen) instanceof ExploreFragment);
        screen.click("tab_message");
        assertTrue(shown(screen) instanceof InboxMainFragment);
        screen.click("tab_me");
        assertTrue(shown(screen) instanceof MeFragment);
    }

    private static Fragment shown(Screen screen) {
        for (Fragment fragment : ((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
