package com.fentedex.news.follow.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.PixelFormat;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.follow.FollowRecommendDialog;
import com.fentedex.news.widget.FollowButton;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import app.message.FollowLabelEvent;
import app.util.RxBus;
import io.reactivex.disposables.Disposable;

/**
 * Following a topic from its homepage: the button turns to "following", the bus tells the app, the recommendations
 * open on an opaque dialog below the button, and back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsTopicHomepageActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void followAndUnfollowTopic() throws Exception {
        SignIn.demoUser();
        List<FollowLabelEvent> events = new ArrayList<>();
        Disposable watch = RxBus.getDefault().observe(FollowLabelEvent.class).subscribe(events::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsTopicHomepageActivity.class)
                .putExtra("followId", "t_music");
        Screen screen = Screen.open(intent, 2000);
        NewsTopicHomepageActivity topic = (NewsTopicHomepageActivity) screen.activity;
        assertEquals("#Music", topic.titleView.getText().toString());
        FollowButton button = topic.followButton;
        assertTrue(!button.followed);

        screen.click("fb_follow");
        assertTrue(button.followed);
        assertEquals(button.followingText, button.label.getText().toString());
        assertEquals(1, events.size());
        assertTrue(events.get(0).followed);
        assertEquals("t_music", events.get(0).labelData.id);
        FollowRecommendDialog recommend = topic.recommendDialog;
        assertTrue(recommend != null && recommend.isShowing());
        assertEquals(PixelFormat.OPAQUE, recommend.getWindow().getDecorView().getBackground().getOpacity());

        button.performClick();
        screen.run(1500);
        assertTrue(!button.followed);
        assertEquals(2, events.size());
        assertTrue(!events.get(1).followed);
        watch.dispose();
    }
}
