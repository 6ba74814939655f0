package com.fentedex.news.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import app.ads.AppConfig;
import com.fentedex.news.data.InterestEntity;
import listening.interest.InterestManager;

/** Config the app asks for: the topic channels of the explore screen and the interests of the picker. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonConfigTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void topicChannelsAndInterestsCome() throws Exception {
        AppConfig.fetchCommonConfig();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), FollowExploreActivity.class), 3000);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("Recommended", "Popular", "Sports")));
        List<String> names = new ArrayList<>();
        for (InterestEntity interest : InterestManager.getInterestList()) {
            names.add(interest.name);
        }
        assertTrue(names.toString(), names.contains("Football"));
    }
}
