package com.fentedex.news.tribe;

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

/** The tribes a user belongs to: one's own list (kept in the local table) and another user's. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyTribesActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void ownAndOtherUsersTribes() throws Exception {
        SignIn.demoUser();
        Screen own = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MyTribesActivity.class)
                .putExtra("KEY_USER_ID", "u1"), 2000);
        assertTrue(own.texts().toString(), own.texts().contains("Morning Readers"));

        Screen other = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MyTribesActivity.class)
                .putExtra("KEY_USER_ID", "u2"), 2000);
        assertTrue(other.texts().toString(), other.texts().contains("Lions Fans"));
    }
}
