package com.fentedex.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.adapter.holder.BaseViewHolder;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.widget.ListLoadingMoreNew;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.feed.ArticleListPresenter;

/** The For you feed on the main screen: load, refresh, load more (and its retry), open rows. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ArticleListFragmentTest {
    private static final String FEED = "GET /api/contentQuery/articles?channelId=for_you";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void feedRefreshesAndLoadsMoreWithRetryAfterError() throws Exception {
        Screen screen = Shell.launch();
        ArticleListFragment feed = Shell.forYou(screen);
        RecyclerView list = feed.recyclerView;
        assertTrue(list.getAdapter().getItemCount() > 2);
        int loads = Shell.calls(FEED);
        assertTrue(loads >= 1);

        feed.refreshLayout.autoRefresh();
        screen.run(2000);
        assertEquals(loads + 1, Shell.calls(FEED));

        Shell.stopBackend();
        try {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            screen.run(3000);
        } finally {
            Shell.startBackend();
        }
        ListLoadingMoreNew footer = list.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, footer.errorView.getVisibility());
        int rows = list.getAdapter().getItemCount();

        footer.errorView.performClick();
        screen.run(2000);
        assertEquals(loads + 2, Shell.calls(FEED));
        assertTrue(list.getAdapter().getItemCount() > rows);
    }

    @Test
    public void tappingArticleOpensDetailAndTopicRowOpensTopics() throws Exception {
        Screen screen = Shell.launch();
        ArticleListFragment feed = Shell.forYou(screen);
        RecyclerView list = feed.recyclerView;
        BaseViewHolder<?> row = (BaseViewHolder<?>) Shell.feedRow(screen,
                item -> item.getType() == 0 || item.getType() == 1 || item.getType() == 7);
        row.itemView.performClick();
        Intent detail = next();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(row.getArticle().id, detail.getStringExtra("key_news_id"));
        assertEquals("for_you", detail.getStringExtra("channel_id"));
        assertEquals(row.getArticle().id, ((ListArticle) detail.getParcelableExtra("article")).id);

        // a related-topics row (show style 10) as the feed answer carries it
        ListArticle topics = new Gson().fromJson("{\"id\":\"rt1\",\"showStyle\":10,"
                + "\"relatedTopics\":[{\"topicId\":\"t_lagos\",\"topicName\":\"Lagos\"}]}", ListArticle.class);
        ((ArticleListPresenter<?>) feed.presenter).newDatas.add(0, topics);
        feed.articleAdapter.notifyItemInserted(0);
        list.scrollToPosition(0);
        screen.run(500);
        View topicRow = list.findViewHolderForAdapterPosition(0).itemView;
        ((ViewGroup) topicRow.findViewById(R.id.flow_layout)).getChildAt(0).performClick();
        Intent topic = next();
        assertEquals(NewsTopicHomepageActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t_lagos", topic.getStringExtra("followId"));
        topicRow.findViewById(R.id.more).performClick();
        assertEquals(FollowExploreActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void videoRowWithoutVideosBindsWithoutCrash() throws Exception {
        Screen screen = Shell.launch();
        // a video row (show style 201) whose videos list came empty
        assertTrue(showOnTop(screen, "{\"id\":\"v_empty\",\"showStyle\":201,\"videos\":[]}") != null);
    }

    @Test
    public void tappingSpecialTopicRowWithoutCoverageOpensNothing() throws Exception {
        Screen screen = Shell.launch();
        // a special topic row (show style 9) that came without its coverage bean
        showOnTop(screen, "{\"id\":\"sc_none\",\"showStyle\":9,\"title\":\"Budget\"}").itemView.performClick();
        screen.run(500);
        assertEquals(null, next());
    }

    @Test
    public void commentCountOfVideoLeavesItsShareCount() throws Exception {
        Screen screen = Shell.launch();
        ArticleListFragment feed = Shell.forYou(screen);
        // a video album row (show style 200) as the feed answer carries it
        ListArticle album = new Gson().fromJson("{\"id\":\"va1\",\"showStyle\":200,"
                + "\"videos\":[{\"id\":\"v_va1\",\"shareNum\":3,\"commentNum\":1}]}", ListArticle.class);
        ((ArticleListPresenter<?>) feed.presenter).listArticles.add(album);
        // what the video detail screen sends when the video's comment count changes
        LocalBroadcastManager.getInstance(screen.activity).sendBroadcast(new Intent("ACTION_LANNETRO_STATUS_COMMENT")
                .putExtra("Lannetro_comment_count", 5).putExtra("key_article_id", "v_va1"));
        screen.run(200);
        ListVideo video = album.videos.get(0);
        assertEquals(5, video.commentNum);
        assertEquals(3, video.shareNum);
        assertFalse(video.isShare);
    }

    /** Puts a row, as the feed answer carries it, on top of the For you feed and shows it. */
    private static RecyclerView.ViewHolder showOnTop(Screen screen, String json) throws Exception {
        ArticleListFragment feed = Shell.forYou(screen);
        ((ArticleListPresenter<?>) feed.presenter).newDatas.add(0, new Gson().fromJson(json, ListArticle.class));
        feed.articleAdapter.notifyItemInserted(0);
        feed.recyclerView.scrollToPosition(0);
        screen.run(500);
        return feed.recyclerView.findViewHolderForAdapterPosition(0);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
