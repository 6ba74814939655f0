package com.fentedex.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.text.TextUtils;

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

/** Following an author in the feed shows people to follow; following one swaps in the next. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FollowRecommendListAdapterTest {
    private static final String FOLLOW = "POST /api/contentQuery/follows/withType";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void followedRecommendationIsReplacedByTheNextOne() throws Exception {
        // the backend's user u3 follows nobody yet; signed in before the start, so each feed page is the user's next
        SignIn.user("8000000003");
        Screen screen = Shell.launch();
        MicroBlogFeedBaseViewHolder row = (MicroBlogFeedBaseViewHolder) Shell.feedRow(screen, item ->
                (item.getType() == 15 || item.getType() == 150) && ((ListArticle) item).publisher != null
                        && !((ListArticle) item).publisher.isFollow
                        && !TextUtils.equals(((ListArticle) item).publisher.authorId, "u3"));
        row.followButton.performClick();
        screen.run(2000);
        assertEquals(1, Shell.calls(FOLLOW));

        FollowRecommendListAdapter adapter = row.followRecommendPanel.adapter;
        String first = adapter.items.get(0).id;
        ((FollowRecommendListAdapter.FollowViewHolder) row.followRecommendPanel.recyclerView
                .findViewHolderForAdapterPosition(0)).followButton.performClick();
        screen.run(2000);
        assertEquals(2, Shell.calls(FOLLOW));
        assertEquals(1, Shell.calls("POST /api/contentQuery/follows/infinite"));
        assertNotEquals(first, adapter.items.get(0).id);
    }
}
