package com.fentedex.news.explore;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** Screens whose layouts did not hold what their code lays out: each opens and draws with its data. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void newsScreenShowsChannelTabsAndSportsHeadlineCards() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class), 3000);
        assertTrue(screen.texts().contains("Sports"));
        assertTrue(screen.activity.findViewById(R.id.view_content).getHeight() > 0);

        // the sports channel puts its headlines in horizontal cards above the list
        screen.click("Sports");
        assertTrue(screen.texts().contains("Lions FC beat Eagles United in derby"));
        View card = screen.activity.findViewById(R.id.iv_background);
        assertTrue(card != null && card.getWidth() > 0);
    }

    @Test
    public void dataCollectionSampleScreenOpens() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.netease.ntespm.datacollection.MainActivity");
        Screen screen = Screen.open(intent, 1000);
        assertTrue(screen.activity.findViewById(R.id.btn) != null);
    }
}
