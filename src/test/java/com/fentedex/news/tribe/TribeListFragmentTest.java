package com.fentedex.news.tribe;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;

/**
 * Tribe lists: a user's tribes (one's own kept in the local table, another user's as served), and the tribes
 * tab, whose first channel lists the ranking and another channel the tribes of that channel.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TribeListFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void usersTribesRankingAndChannelTribes() throws Exception {
        SignIn.demoUser();
        Screen own = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MyTribesActivity.class)
                .putExtra("KEY_USER_ID", "u1"), 2000);
        assertTrue(own.texts().toString(), own.texts().contains("Morning Readers"));
        Screen other = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MyTribesActivity.class)
                .putExtra("KEY_USER_ID", "u2"), 2000);
        assertTrue(other.texts().toString(), other.texts().contains("Lions Fans"));

        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TribesFragment()).commitNow();
        Screen screen = new Screen();
        screen.activity = host.get();
        screen.run(2000);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(
                Arrays.asList("Morning Readers", "Lions Fans", "Gadget Club")));

        screen.click("Tech");
        assertTrue(screen.texts().toString(), screen.texts().contains("Gadget Club")
                && !screen.texts().contains("Lions Fans"));
    }
}
