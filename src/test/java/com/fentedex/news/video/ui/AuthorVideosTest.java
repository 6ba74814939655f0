package com.fentedex.news.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;


import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An author's page lists the author's videos. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AuthorVideosTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void authorPageListsTheAuthorsVideos() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), VideoAuthorActivity.class)
                .putExtra("author_id", "a_tech"), 3000);
        AuthorVideoListFragment list = screen.fragment(AuthorVideoListFragment.class);
        assertNotNull(list);
        assertEquals(2, list.videoAdapter.sourceId);
        List<String> ids = new ArrayList<>();
        for (BaseData item : list.mPresenter.datalist) {
            ids.add(item.getId());
        }
        assertEquals(Arrays.asList("v4", "v5", "v6"), ids);
    }
}
