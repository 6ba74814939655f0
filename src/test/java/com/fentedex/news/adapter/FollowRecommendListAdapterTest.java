package com.fentedex.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.text.TextUtils;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.adapter.holder.MicroBlogFeedBaseViewHolder;
import com.fentedex.news.data.ListArticle;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import app.account.AccountHelper;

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
        Screen screen = Shell.launch();
        // the backend's user u3 follows nobody yet
        JsonObject data = AccountHelper.api().login("8000000003", "e10adc3949ba59abbe56e057f20f883e").execute().body().data;
        AccountHelper.getInstance().completeLogin(null, "8000000003", data.get("accessToken").getAsString(),
                data.get("refreshToken").getAsString(), "u3", "Chi", null, false);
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
