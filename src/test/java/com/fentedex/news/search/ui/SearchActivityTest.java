package com.fentedex.news.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.util.CachePrefs;

/** Search: hot searches, suggestions once typing pauses, and the keyboard's search opening the five result tabs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void typeSuggestAndSearch() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class), 1500);
        assertTrue(screen.texts().toString(), screen.texts().contains("Football"));
        EditText input = screen.activity.findViewById(R.id.et_search);
        input.setText("Lio");
        screen.run(1500);
        assertTrue(screen.texts().toString(), screen.texts().contains("Lions FC"));

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.run(2500);
        assertTrue(screen.activity.toString(), screen.activity instanceof SearchResultActivity);
        assertEquals("Lio", ((TextView) screen.activity.findViewById(R.id.tv_search)).getText().toString());
        assertEquals(5, ((TabLayout) screen.activity.findViewById(R.id.tab)).getTabCount());
        assertTrue(CachePrefs.getNewsPrefs().getString("search_text_history", "").contains("\"Lio\""));

        screen.click(screen.activity.getString(R.string.search_news));
        assertTrue(screen.texts().toString(), screen.texts().contains("Lions FC beat Eagles United in derby"));
        screen.click(screen.activity.getString(R.string.search_topics));
        assertTrue(screen.texts().toString(), screen.texts().contains("#Lions FC"));
        screen.click(screen.activity.getString(R.string.search_tribes));
        assertTrue(screen.texts().toString(), screen.texts().contains("Lions Fans"));
    }
}
