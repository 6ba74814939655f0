package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.fragment.HomeFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.history.ReadHistoryActivity;
import com.fentedex.news.offline.OfflineActivity;
import com.fentedex.news.user.SettingActivity;
import com.fentedex.news.user.UserInfoFragment;
import com.fentedex.news.user.UserNotLoginFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;


/** The main screen's shell: me tab, drawer, no-network banner, news reselect. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void meTabFollowsSignInAndItsDrawerOpensScreens() throws Exception {
        Screen screen = Shell.launch();
        MainActivity main = (MainActivity) screen.activity;
        screen.click("tab_me");
        assertTrue(child(main) instanceof UserNotLoginFragment);

        screen.click("iv_menu");
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        for (int i = 0; i < 20; i++) {
            drawer.computeScroll(); // the frames that move the drawer in
            screen.run(50);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals(ReadHistoryActivity.class.getName(), opened(main, R.id.history_container));
        assertEquals(OfflineActivity.class.getName(), opened(main, R.id.offline));
        assertEquals(OfflineActivity.class.getName(), opened(main, R.id.saved_container));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.setting_container));
        assertEquals(FollowListActivity.class.getName(), opened(main, R.id.follow_container));

        // the push token, made on the device, is bound to it 5 s after the main screen opens, then to the user
        String bound = "[backend] push token " + FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        for (int i = 0; i < 30 && !Backends.log().contains(bound + " bound to the device"); i++) {
            screen.run(100);
        }
        assertTrue(Backends.log().contains(bound + " bound to the device"));
        SignIn.demoUser();
        screen.run(1500);
        assertTrue(child(main) instanceof UserInfoFragment);
        assertTrue(Backends.log().contains(bound + " bound to user u1"));
    }

    @Test
    public void lostNetworkShowsBannerAndNewsReselectRefreshes() throws Exception {
        Screen screen = Shell.launch();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen.run(500);
        assertTrue(screen.texts().contains("No network connection"));

        int loads = Shell.calls("GET /api/contentQuery/articles?channelId=for_you");
        screen.click("tab_news");
        assertEquals(loads + 1, Shell.calls("GET /api/contentQuery/articles?channelId=for_you"));
    }

    @Test
    public void newsTabShowsItsChannelsAgainAfterForYou() throws Exception {
        Screen screen = Shell.launch();
        HomeFragment home = ((MainActivity) screen.activity).homeFragment;
        screen.click("News");
        screen.click("For You");
        screen.click("News"); // the News page's view was destroyed while For You showed; it is made again
        NewsFragment news = (NewsFragment) home.fragments.get(home.newsViewPager.getCurrentItem());
        assertTrue(news.getView().isShown());
        assertTrue(screen.texts().contains(news.channels.get(news.viewPager.getCurrentItem()).channelName));
    }

    private static Fragment child(MainActivity main) {
        return main.meFragment.getChildFragmentManager().findFragmentById(R.id.me_container);
    }

    private static String opened(Activity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }
}
