package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.adapter.AreaSelectAdapter;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.util.CachePrefs;

/** Picking the city of the local news: states from the server's city list, expanded to their cities. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SelectCityOrStateActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void stateExpandsAndPickedCityIsSavedAndReturned() throws Exception {
        Shell.launch();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), SelectCityOrStateActivity.class), 2000);
        SelectCityOrStateActivity select = (SelectCityOrStateActivity) screen.activity;
        RecyclerView rows = select.findViewById(R.id.rv_area_list);
        assertTrue(screen.texts().contains("Lagos State"));

        holder(rows, AreaSelectAdapter.StateViewHolder.class).itemView.performClick();
        screen.run(500);
        assertTrue(screen.texts().contains("Ikeja"));
        screen.click("Ikeja");

        String cn = CachePrefs.getNewsPrefs().getString("cn_per", null);
        String lan = CachePrefs.getNewsPrefs().getString("lan_per", null);
        assertTrue(CachePrefs.getNewsPrefs().getString(cn + lan + "selected_location", "").contains("Ikeja"));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertTrue(shadowOf(select).getResultIntent().getBooleanExtra("is_area_changed", false));
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rows, Class<?> type) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
            if (type.isInstance(holder)) {
                return holder;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
