package com.fentedex.news.widget;

import static org.junit.Assert.assertEquals;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.adapter.holder.MicroBlogFeedBaseViewHolder;
import com.fentedex.news.data.ListArticle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Liking a post from the action bar under it in the For you feed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BottomActionViewTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void likeIsSentAndMarksThePost() throws Exception {
        SignIn.demoUser();
        Screen screen = Shell.launch();
        MicroBlogFeedBaseViewHolder row = (MicroBlogFeedBaseViewHolder) Shell.feedRow(screen,
                item -> item.getType() == 15 || item.getType() == 150);
        ListArticle post = row.item;

        row.bottomActionView.likeButton.performClick();
        screen.run(1500);
        assertEquals(1, Shell.calls("GET /api/quanzi/like?postId=" + post.topicId + "&like=1"));
        assertEquals("1", post.like);
    }
}
