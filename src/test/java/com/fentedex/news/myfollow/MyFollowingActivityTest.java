package com.fentedex.news.myfollow;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/** A user's follows (topics and people tabs) and followers, as the backend keeps them. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyFollowingActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void followingTabsAndFollowersListTheirUsers() throws Exception {
        SignIn.demoUser();
        Intent following = new Intent(RuntimeEnvironment.getApplication(), MyFollowingActivity.class)
                .putExtra("KEY_USER_ID", "u1");
        Screen screen = Screen.open(following, 2000);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Football") && texts.contains("Lions FC"));
        assertTrue(texts.toString(), !texts.contains("Ben"));

        screen.click(screen.activity.getString(com.transsnet.news.more.ngblog.R.string.people));
        assertTrue(screen.texts().toString(), screen.texts().contains("Ben"));

        Intent followers = new Intent(RuntimeEnvironment.getApplication(), MyFollowersActivity.class)
                .putExtra("KEY_USER_ID", "u1");
        screen = Screen.open(followers, 2000);
        assertTrue(screen.texts().toString(), screen.texts().contains("Ben"));
    }
}
