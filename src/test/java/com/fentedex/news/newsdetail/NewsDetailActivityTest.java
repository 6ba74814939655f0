package com.fentedex.news.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.newsdetail.types.NewsContentJS;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.Executors;

import app.util.CachePrefs;
import app.util2.TimeUtils;

/** Article detail: opening an article, its body and original page, font size, related news. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void freshProcess() {
        TimeUtils.lastClickTime = 0; // each test's clock starts anew; the rapid-tap guard's last tap must too
    }

    static Screen open(String id, boolean push) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("key_news_id", id);
        intent.putExtra("start_push_from_message", push);
        return Screen.open(intent, 4000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out in lines as on a device
    public void openArticleShowsTitleCommentsAndSavesHistory() throws Exception {
        Screen screen = open("a001", false);
        NewsDetailActivity activity = (NewsDetailActivity) screen.activity;
        TextView title = activity.findViewById(R.id.tv_article_title);
        assertEquals("Voters head to the polls in record numbers", title.getText().toString());
        assertEquals(View.GONE, activity.loadingView.getVisibility()); // the page reported its load
        assertFalse(activity.recommendItems.isEmpty());
        // bound before its row was measured, and short enough to show whole
        assertEquals("Copyright declaration",
                ((TextView) activity.findViewById(R.id.tv_copyright_declaration)).getText().toString());
        activity.detailRecycler.scrollToPosition(activity.items.size() - 1);
        screen.run(300);
        List<String> texts = screen.texts();
        assertTrue(texts.toString(), texts.contains("Long queues at my station too."));

        HistoryDao dao = DBManager.getInstance(activity.getApplication()).historyDao();
        List<ListHistory> history = Executors.newSingleThreadExecutor().submit(() -> dao.getData(0, 10)).get();
        assertEquals("a001", history.get(0).getHistoryId());

        Screen push = open("a003", true);
        assertNotNull(push.activity.findViewById(R.id.rl_read_other_container));
        assertEquals("Candidates meet in final televised debate",
                ((TextView) push.activity.findViewById(R.id.tv_article_title)).getText().toString());
    }

    @Test
    public void offlineArticleNotStoredShowsHint() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("key_news_id", "a006");
        intent.putExtra("key_offline_mode", true);
        NewsDetailActivity activity = (NewsDetailActivity) Screen.open(intent, 2000).activity;
        assertEquals(View.VISIBLE, activity.loadingView.hintContainer.getVisibility());
    }

    @Test
    public void readerModeLoadsBodyAndToggleOpensOriginalPage() throws Exception {
        Screen screen = open("a002", false);
        NewsDetailActivity activity = (NewsDetailActivity) screen.activity;
        ShadowWebView web = shadowOf(activity.newsWebView);
        NewsContentJS js = (NewsContentJS) web.getJavascriptInterface("news");
        assertTrue(js.getBody(), js.getBody().startsWith("<p>The finance ministry set out spending"));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<"));
        // the page's own lifecycle hides the loading view
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        screen.click("tv_read_mode");
        assertFalse(activity.readerMode);
        assertEquals("https://news.invalid/a002", shadowOf(activity.webModeWebView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.detailRecycler.getVisibility());
    }

    @Test
    public void fontButtonRaisesSavedSizeAndTitleSize() throws Exception {
        Screen screen = open("a004", false);
        NewsDetailActivity activity = (NewsDetailActivity) screen.activity;
        TextView title = activity.findViewById(R.id.tv_article_title);
        screen.click("text_font");
        assertTrue(activity.fontPopup.isShowing());
        activity.fontPopup.getContentView().findViewById(R.id.up_container).performClick();
        screen.run(300);

        assertEquals(2, CachePrefs.getNewsPrefs().getInt("font_size", 1));
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 29,
                activity.getResources().getDisplayMetrics());
        assertEquals(expected, title.getTextSize(), 0.01f);
    }

    @Test
    public void originalPageShowsRelatedNewsAfterLoading() throws Exception {
        Screen screen = open("a005", false);
        NewsDetailActivity activity = (NewsDetailActivity) screen.activity;
        screen.click("tv_read_mode"); // the original page loads, and the related news show below it
        screen.run(6000);

        assertEquals(View.VISIBLE, activity.relatedNewsContainer.getVisibility());
        assertFalse(activity.recommendList.isEmpty());
        assertEquals(activity.recommendList.size(), activity.relatedNewsRecycler.getAdapter().getItemCount());
    }
}
