package com.fentedex.news.microblog.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.news.publication.service.PostService;
import com.news.publication.ui.RepostActivity;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** A microblog post opened by id shows its author and text; reposting it puts the repost on its reposts tab. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MicroBlogDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void showsPostAndItsReposts() throws Exception {
        SignIn.demoUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroBlogDetailActivity.class)
                .putExtra("article_id", "mb035").putExtra("channel_id", "for_you").putExtra("show_comment", false);
        Screen screen = Screen.open(intent, 2500);
        MicroBlogDetailActivity detail = (MicroBlogDetailActivity) screen.activity;
        assertEquals("Ben", detail.nameView.getText().toString());
        assertTrue(detail.followButton.followed);
        assertTrue(screen.texts().toString(), screen.texts().contains("Any good podcasts for the commute?"));

        screen.click("Repost");
        assertTrue(screen.activity.toString(), screen.activity instanceof RepostActivity);
        ((EditText) screen.activity.findViewById(R.id.et_content)).setText("Try Morning Briefing");
        screen.click("btn_post");
        Intent post = Screen.startedService(PostService.class);
        Robolectric.buildService(PostService.class, post).create().startCommand(0, 1);
        screen.run(1500);

        assertTrue(screen.activity.toString(), screen.activity == detail);
        screen.click(detail.getString(R.string.reposts));
        assertTrue(screen.texts().toString(), screen.texts().contains("Try Morning Briefing"));
    }
}
