package com.fentedex.news.detailmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.network.ApiService;
import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.auth.LoginActivity;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.util.List;

import app.account.AccountHelper;
import favorite.FavoriteManager;
import net.jalvovia.ApiClient;

/** The article's "more" menu: save for later, copy link, and reporting a reason. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReportActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void moreMenuCopiesLinkAndSavesAfterLogin() throws Exception {
        AccountHelper.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("key_news_id", "a006");
        Screen screen = Screen.open(intent, 4000);

        screen.click("img_more");
        assertTrue(screen.activity instanceof ReportActivity);
        screen.click("copy_link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.contains("article/a006"));
        assertTrue(screen.activity instanceof NewsDetailActivity);

        screen.click("img_more");
        screen.activity.findViewById(R.id.save_later).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        SignIn.demoUser();
        screen.run(2000);
        assertTrue(FavoriteManager.getInstance().favoriteNewsIds.contains("a006"));
        List<String> saved = ApiClient.createApi(ApiService.class).getFavoriteList(0).execute().body().data;
        assertTrue(saved.toString(), saved.contains("a006"));
    }

    @Test
    public void pickedReasonIsReported() throws Exception {
        Screen screen = openReport();
        SignIn.demoUser();
        screen.click("report");
        screen.click("fake");
        screen.run(1500);

        assertTrue(screen.activity.isFinishing());
        JsonObject sent = com.google.gson.JsonParser.parseString(
                last(reports()).get("content").getAsString()).getAsJsonObject();
        assertEquals("a007", sent.get("contentId").getAsString());
        assertEquals(screen.activity.getString(R.string.fake_news), sent.get("contentText").getAsString());
    }

    @Test
    public void keyTypedInTheOtherReasonFieldStaysInTheField() throws Exception {
        Screen screen = openReport();
        screen.click("report");
        screen.click("other");
        screen.fragment(OtherDialogFragment.class).editText.requestFocus();
        // a hardware keyboard's key, as the window hands it on before the input method
        View window = screen.activity.getWindow().getDecorView();
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        window.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        screen.run(1000);

        assertTrue(((FragmentActivity) screen.activity).getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof OtherDialogFragment);
    }

    /** The reports the backend stand-in kept (its Store is package-private). */
    static JsonArray reports() throws Exception {
        Field storeField = backend.Backend.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        Field reports = store.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (JsonArray) reports.get(store);
    }

    static JsonObject last(JsonArray array) {
        return array.get(array.size() - 1).getAsJsonObject();
    }

    /** The more sheet's host for article a007, as the article's more button opens it. */
    private static Screen openReport() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class);
        intent.putExtra("contentId", "a007");
        intent.putExtra("contentType", 0);
        return Screen.open(intent, 1000);
    }
}
