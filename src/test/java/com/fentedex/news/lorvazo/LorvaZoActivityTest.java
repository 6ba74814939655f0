package com.fentedex.news.lorvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.ListArticle;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A live post shows its title and text, and its updates newest first. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LorvaZoActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void livePostShowsItsUpdates() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), LorvaZoActivity.class)
                .putExtra("live_id", "lv036"), 3000);
        LorvaZoActivity live = (LorvaZoActivity) screen.activity;
        assertEquals("Live: Lagos marathon day", live.titleText.getText().toString());
        LorvaZoListFragment list = null;
        for (Fragment fragment : live.getSupportFragmentManager().getFragments()) {
            list = fragment instanceof LorvaZoListFragment ? (LorvaZoListFragment) fragment : list;
        }
        assertNotNull(list);
        List<String> ids = new ArrayList<>();
        for (ListArticle update : list.mPresenter.articles) {
            ids.add(update.id);
        }
        assertEquals(Arrays.asList("lv036_3", "lv036_2", "lv036_1"), ids);
    }
}
