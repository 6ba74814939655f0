package com.fentedex.news.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.account.AccountHelper;
import app.context.AppContext;
import app.country.CountryManager;

/** Offline reading (download by channel, read offline) and saved articles (list, select all, delete). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OfflineActivityTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void initApp() {
        AccountHelper.instance = null;
        AppContext.instance.init();
        AppContext.instance.initialized = true;
        CountryManager.saveSelection("ng", "en");
    }

    static ChannelData channel(String id, String name) {
        ChannelData channel = new ChannelData();
        channel.channelId = id;
        channel.channelName = name;
        return channel;
    }

    static Screen open(int tab) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class);
        intent.putExtra("TAB", tab);
        return Screen.open(intent, 2500);
    }

    @Test
    public void updateDownloadsChannelsStoresAndOpensArticleOffline() throws Exception {
        // the channels the app loaded at start
        ChannelItem.setChannelItems(Arrays.asList(channel("sports", "Sports"), channel("headline", "Headlines")));
        Screen screen = open(0);
        screen.click("update_btn");
        screen.run(1500);
        assertTrue(Backends.log().contains("GET /api/contentQuery/offline/articles?channelId=sports&count=10 -> 200"));
        assertTrue(Backends.log().contains("GET /api/contentQuery/offline/articles?channelId=headline&count=10 -> 200"));

        Application app = RuntimeEnvironment.getApplication();
        try (Cursor cursor = DBManager.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("select channelName, articleTitle from offlinearticlelist where articleId = ?", new Object[]{"a016"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Sports", cursor.getString(0));
            assertEquals("Lions FC beat Eagles United in derby", cursor.getString(1));
        }
        assertTrue(screen.texts().toString(), screen.texts().contains("Sports"));
        // opened again, the tab reads the stored rows back, newest first
        OfflineActivity again = (OfflineActivity) open(0).activity;
        OfflineSubFragment tab = (OfflineSubFragment) ((OfflineActivity.OfflineTabAdapter) again.viewPager.getAdapter()).fragments.get(0);
        assertEquals(4, tab.channelArticles.get("sports").size());
        assertEquals("Coach praises young squad", tab.channelArticles.get("sports").get(0).getArticleTitle());
        assertEquals("Lions FC beat Eagles United in derby", tab.channelArticles.get("sports").get(3).getArticleTitle());
        // the headlines channel keeps the top stories its feed shows
        assertEquals(8, tab.channelArticles.get("headline").size());

        RecyclerView list = screen.activity.findViewById(R.id.recycler);
        TextView first = list.getChildAt(0).findViewById(R.id.content);
        first.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("key_offline_mode", false));
        assertTrue(Arrays.asList("a016", "a017", "a018", "a019", "a023", "a024", "a025").contains(detail.getStringExtra("key_news_id")));
    }

    @Test
    public void savedArticlesAreListedAndDeletedTogether() throws Exception {
        SignIn.demoUser();
        Screen screen = open(1);
        assertTrue(Backends.log().contains("GET /api/patron/favorite/contents -> 200"));
        assertTrue(screen.texts().toString(), screen.texts().contains("Voters head to the polls in record numbers"));
        // signed in, the tab offers no sign-in
        assertTrue(!screen.texts().contains(screen.activity.getString(R.string.log_in)));

        screen.click("edit");
        screen.click("save_select");
        screen.click("save_delete");
        assertTrue(Backends.log().contains("DELETE /api/patron/favorite/contentIds -> 200"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(screen.activity.getString(R.string.cnt_delete_successfully, 1), toast.getText().toString());
        assertTrue(!screen.texts().contains("Voters head to the polls in record numbers"));
    }

    @Test
    public void recreatedScreenStillEditsSavedArticles() throws Exception {
        SignIn.demoUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class).putExtra("TAB", 1);
        ActivityController<OfflineActivity> controller = Robolectric.buildActivity(OfflineActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        OfflineActivity activity = controller.recreate().get(); // as on a rotation
        shadowOf(Looper.getMainLooper()).idle();
        activity.editButton.performClick();
        assertTrue(activity.savedFragment.adapter.editMode);
    }
}
