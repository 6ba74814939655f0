package com.fentedex.news.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.ArrayList;
import java.util.List;

import app.tribe.event.TribeEvent;
import app.util.RxBus;
import io.reactivex.disposables.Disposable;

/**
 * A tribe's home page: joining adds the user to the members and tells the app; leaving undoes it, and the
 * tribe is then gone from the user's own list.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TribeHomePageActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void joinAndLeaveTribe() throws Exception {
        SignIn.demoUser();
        List<TribeEvent> events = new ArrayList<>();
        Disposable watch = RxBus.getDefault().observe(TribeEvent.class).subscribe(events::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TribeHomePageActivity.class)
                .putExtra("KEY_TRIBE_ID", "tr_fans");
        Screen screen = Screen.open(intent, 2000);
        TribeHomePageActivity tribe = (TribeHomePageActivity) screen.activity;
        assertEquals("Lions Fans", tribe.nameText.getText().toString());
        int members = Integer.parseInt(tribe.numText.getText().toString());
        assertFalse(tribe.followButton.followed);

        screen.click("fb_follow");
        assertTrue(tribe.followButton.followed);
        assertEquals(String.valueOf(members + 1), tribe.numText.getText().toString());
        assertEquals(1, events.size());
        assertTrue(events.get(0).info.isJoined);

        tribe.followButton.performClick();
        screen.run(1500);
        assertFalse(tribe.followButton.followed);
        assertEquals(String.valueOf(members), tribe.numText.getText().toString());
        assertEquals(2, events.size());
        watch.dispose();

        Screen mine = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MyTribesActivity.class)
                .putExtra("KEY_USER_ID", "u1"), 2000);
        assertFalse(mine.texts().toString(), mine.texts().contains("Lions Fans"));
    }
}
