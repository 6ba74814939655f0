package com.fentedex.news.lannetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.Post;
import com.fentedex.news.explore.LannetroActivity;
import com.fentedex.news.lannetro.fragment.CommnetListDialogFragment;
import com.fentedex.news.lannetro.fragment.LannetroListFragment;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.lannetro.detail.ui.LannetroVideoHolder;

/** Short videos: the grid of the short-video list opens the full-screen feed, where a video plays, is liked and shows its comments. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LannetroTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void gridOpensFeedWhereVideoPlaysIsLikedAndShowsComments() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), LannetroActivity.class), 3000);
        LannetroListFragment list = screen.fragment(LannetroListFragment.class);
        assertNotNull(list);
        assertEquals(2, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        // A page of four videos fills the two columns, the first included.
        assertEquals(4, list.adapter.getItemCount());
        assertEquals("v1", list.adapter.items.get(0).id);

        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.run(2000);
        LannetroDetailsActivity feed = (LannetroDetailsActivity) screen.activity;
        assertEquals("v1", feed.videos.get(0).id);
        LannetroVideoHolder holder = (LannetroVideoHolder) feed.videoList.findViewHolderForAdapterPosition(0);
        assertEquals("https://media.invalid/v1.mp4",
                holder.player.player.getCurrentMediaItem().playbackProperties.uri.toString());

        View like = holder.itemView.findViewById(R.id.iv_like);
        like.performClick();
        screen.run(1500);
        Post post = ApiClient.createApi(ApiService.class).postInfo("post_v1", null, null, "3").blockingFirst().post;
        assertEquals("1", post.like);
        assertEquals("4", holder.likeText.getText().toString());

        holder.itemView.findViewById(R.id.iv_comment).performClick();
        screen.run(1500);
        assertTrue(feed.getSupportFragmentManager().findFragmentByTag("vskitcommentdialog") instanceof CommnetListDialogFragment);
    }
}
