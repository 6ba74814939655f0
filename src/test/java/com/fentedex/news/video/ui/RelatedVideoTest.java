package com.fentedex.news.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.video.data.CommentsGroupData;
import com.transsnet.news.more.ngblog.R;

import net.jalvovia.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/** The related list: the opened video first, then its comments group, then the videos related to it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RelatedVideoTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void relatedListShowsVideoCommentsAndRelatedVideos() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListVideo video = ApiClient.createApi(ApiService.class).getVideoDetail("v1").execute().body().data;
        RelatedVideoActivity.Companion.start(host, video, null);
        Screen screen = Screen.open(shadowOf(host).getNextStartedActivity(), 3000);

        List<BaseData> rows = rows(screen);
        assertEquals("v1", ((ListVideo) rows.get(0)).id);
        CommentsGroupData comments = (CommentsGroupData) rows.get(1);
        assertEquals("post_v1", comments.getTopicId());
        assertFalse(comments.isLoading());
        assertEquals("v2", ((ListVideo) rows.get(2)).id);
        assertEquals("The Daily Desk", ((TextView) screen.activity.findViewById(R.id.tv_name)).getText().toString());

        // Opened with an id alone (as from a push): the video is fetched first, then listed and shown in the header.
        RelatedVideoActivity.start(host, "v2", null);
        screen = Screen.open(shadowOf(host).getNextStartedActivity(), 3000);
        rows = rows(screen);
        assertEquals("Tour announcement", ((ListVideo) rows.get(0)).title);
        assertTrue(rows.get(1) instanceof CommentsGroupData);
        assertTrue(rows.size() > 2);
        assertEquals("The Daily Desk", ((TextView) screen.activity.findViewById(R.id.tv_name)).getText().toString());
    }

    private static List<BaseData> rows(Screen screen) {
        RelatedVideoActivity activity = (RelatedVideoActivity) screen.activity;
        RelatedVideoListFragment list = (RelatedVideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        return list.mPresenter.getDatalist();
    }
}
