package com.fentedex.news.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.search.data.SearchAutoComplete;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.search.history.SearchHistoryUtils;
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

    @Test
    public void twoPeopleTappedInQuickSuccessionBothStayInRecentSearches() throws Exception {
        // as from two taps on people suggestions, the second before the first one's history is stored
        SearchHistoryUtils.addPeopleHistory(new SearchAutoComplete("Ada Okoro", SearchAutoComplete.SEARCH_PEOPLE, null, "p_ada", 0, null));
        SearchHistoryUtils.addPeopleHistory(new SearchAutoComplete("Sani Musa", SearchAutoComplete.SEARCH_PEOPLE, null, "p_sani", 0, null));
        Thread.sleep(500);
        String history = CachePrefs.getNewsPrefs().getString("search_people_history", "");
        assertTrue(history, history.contains("\"Ada Okoro\"") && history.contains("\"Sani Musa\""));
    }
}
