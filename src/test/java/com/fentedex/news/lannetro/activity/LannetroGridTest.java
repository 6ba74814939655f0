package com.fentedex.news.lannetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.explore.LannetroActivity;
import com.fentedex.news.lannetro.fragment.LannetroListFragment;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.lannetro.detail.ui.LannetroVideoHolder;

/** The short-video grid: it reads on after a refresh, and a like in the feed it opens counts once, there and in the grid. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LannetroGridTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void gridLoadsMoreAgainAfterRefresh() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), LannetroActivity.class), 3000);
        String noMore = screen.activity.getString(R.string.no_more_info);
        for (int i = 0; i < 5 && !screen.texts().contains(noMore); i++) {
            screen.act("scroll", "ry_videos", null);
        }
        assertTrue(screen.texts().contains(noMore));
        screen.act("refresh", "ry_videos", null);
        assertEquals(4, screen.fragment(LannetroListFragment.class).adapter.getItemCount());
        int pages = Backends.log().split("GET /api/contentQuery/lannetroVideos").length;
        screen.act("scroll", "ry_videos", null);
        assertEquals(pages + 1, Backends.log().split("GET /api/contentQuery/lannetroVideos").length);
        screen.act("scroll", "ry_videos", null); // on to the end again, where the backend's feed starts over
        assertTrue(screen.texts().contains(noMore));
    }

    @Test
    public void likeUnlikeLikeCountsOnceInFeedAndGrid() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), LannetroActivity.class), 3000);
        String title = screen.fragment(LannetroListFragment.class).adapter.items.get(0).title;
        screen.click(title);
        // the device is online (its network names its type, its sticky connectivity broadcast reaches the feed)
        assertFalse(screen.texts().contains(screen.activity.getString(R.string.lannetro_non_net)));
        LannetroVideoHolder holder =
                (LannetroVideoHolder) ((LannetroDetailsActivity) screen.activity).videoList.findViewHolderForAdapterPosition(0);
        int count = Integer.parseInt(holder.likeText.getText().toString());
        for (int likes : new int[] {count + 1, count, count + 1}) {
            screen.click("iv_like");
            assertEquals(String.valueOf(likes), holder.likeText.getText().toString());
        }
        screen.click("iv_back");
        screen.click(title);
        holder = (LannetroVideoHolder) ((LannetroDetailsActivity) screen.activity).videoList.findViewHolderForAdapterPosition(0);
        assertEquals(String.valueOf(count + 1), holder.likeText.getText().toString());
    }
}
