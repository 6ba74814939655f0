package com.fentedex.news.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.adapter.holder.MicroBlogFeedBaseViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ArticleListFragment;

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
        Screen screen = Shell.launch();
        SignIn.demoUser();
        ArticleListFragment feed = (ArticleListFragment) ((MainActivity) screen.activity).homeFragment.fragments.get(0);
        RecyclerView list = feed.recyclerView;
        int position = -1;
        for (int page = 0; page < 4 && position < 0; page++) {
            for (int i = 0; i < list.getAdapter().getItemCount() && position < 0; i++) {
                int type = list.getAdapter().getItemViewType(i);
                position = type == 15 || type == 150 ? i : -1;
            }
            if (position < 0) { // the posts come after the articles: load the next page
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                screen.run(1500);
            }
        }
        list.scrollToPosition(position);
        screen.run(500);
        MicroBlogFeedBaseViewHolder row = (MicroBlogFeedBaseViewHolder) list.findViewHolderForAdapterPosition(position);
        assertNotNull(row);
        ListArticle post = (ListArticle) row.item;

        row.bottomActionView.likeButton.performClick();
        screen.run(1500);
        assertEquals(1, Shell.calls("GET /api/quanzi/like?postId=" + post.topicId + "&like=1"));
        assertEquals("1", post.like);
    }
}
