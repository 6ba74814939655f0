package com.fentedex.news.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.data.DBManager;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.ListHistory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;

import app.media.PlayerController;
import backend.Backend;

/** Opening a video by id: its detail and related videos are shown, it plays in the header and goes into the history. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoDetailTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void videoByIdLoadsPlaysAndIsSavedInHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("video_id", "v1");
        Screen screen = Screen.open(intent, 4000);
        VideoDetailActivity activity = (VideoDetailActivity) screen.activity;
        assertEquals("Derby highlights", activity.video.title);
        assertTrue(Backends.log().contains("GET /api/quanzi/comment/hot?postId=post_v1 -> 200"));
        assertTrue(Backends.log().contains("GET /api/quanzi/post/comments?postId=post_v1&product=3 -> 200"));
        assertTrue(screen.texts().contains("Derby highlights"));
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        rows.scrollToPosition(2);
        screen.run(300);
        assertTrue(screen.texts().contains("Tour announcement"));

        // The header plays the video's address; its host (media.invalid) can't be reached, and the player says so.
        PlayerController controller = PlayerController.instance;
        assertEquals(R.id.videoView, ((View) controller.playerHolder.currentView).getId());
        SimpleExoPlayer player = controller.playerHolder.player;
        assertEquals("https://media.invalid/v1.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertTrue(screen.texts().contains(activity.getString(R.string.exo_load_video_error)));

        HistoryDao dao = DBManager.getInstance(activity.getApplication()).historyDao();
        List<ListHistory> history = Executors.newSingleThreadExecutor().submit(() -> dao.getData(0, 10)).get();
        assertEquals(1, history.size());
        assertEquals(1, history.get(0).getType());
        assertEquals("v1", history.get(0).getHistoryId());

        // a related video opens its own detail, loaded afresh
        screen.click("Tour announcement");
        VideoDetailActivity related = (VideoDetailActivity) screen.activity;
        assertEquals("v2", related.videoId);
        assertEquals("Tour announcement", related.video.title);
        assertTrue(screen.texts().toString(), screen.texts().contains("Derby highlights")); // v2's related videos
    }

    @Test
    public void emptyRelatedListOffersARetryThatLoadsAgain() throws Exception {
        // v3 shares no author or channel with another video, so its related list comes back empty
        Field storeField = Backend.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        Method list = store.getClass().getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        for (JsonElement e : (JsonArray) list.invoke(store, "videos")) {
            JsonObject video = e.getAsJsonObject();
            if (video.get("id").getAsString().equals("v3")) {
                video.add("channels", new JsonArray());
                video.add("followIds", new JsonArray());
            }
        }
        Shell.recordCalls();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("video_id", "v3"), 4000);
        String related = "GET /api/contentQuery/video/related?videoId=v3";
        assertEquals(1, Shell.calls(related));
        assertTrue(screen.activity.findViewById(R.id.other_loading).findViewById(R.id.hint_btn).performClick());
        screen.run(1500);
        assertEquals(2, Shell.calls(related));
    }
}
