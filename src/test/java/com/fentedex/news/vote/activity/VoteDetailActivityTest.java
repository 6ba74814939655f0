package com.fentedex.news.vote.activity;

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

/** A vote: tapping an option sends it, the options then show the voted mark and their shares, and it stays cast. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VoteDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void tapOptionVotes() throws Exception {
        SignIn.demoUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class)
                .putExtra("key_id", "vote1");
        Screen screen = Screen.open(intent, 2000);
        String voted = screen.activity.getString(com.transsnet.news.more.ngblog.R.string.voted);
        assertTrue(screen.texts().toString(), screen.texts().contains("Eagles United"));

        screen.click("Eagles United");
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Eagles United(" + voted + ")"));
        assertTrue(texts.toString(), texts.contains("100%") && texts.contains("0%"));

        // a cast vote is final: another option no longer votes
        screen.click("Lions FC");
        assertTrue(screen.texts().toString(), !screen.texts().contains("Lions FC(" + voted + ")")
                && screen.texts().contains("100%"));
    }
}
