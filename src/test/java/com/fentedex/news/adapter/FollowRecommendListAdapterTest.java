package com.fentedex.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.user.UserNotLoginFragment;
import com.transsnet.news.more.ngblog.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Following a recommended account on the signed-out me tab swaps in the next recommendation. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FollowRecommendListAdapterTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void followedRowIsReplacedByNextRecommendation() throws Exception {
        Screen screen = Shell.launch();
        screen.click("tab_me");
        MainActivity main = (MainActivity) screen.activity;
        UserNotLoginFragment me = (UserNotLoginFragment) main.meFragment.getChildFragmentManager()
                .findFragmentById(R.id.me_container);
        FollowRecommendListAdapter adapter = me.recommendPanel.adapter;
        RecyclerView rows = me.recommendPanel.recyclerView;
        String followed = adapter.items.get(0).id;

        ((FollowRecommendListAdapter.FollowViewHolder) rows.findViewHolderForAdapterPosition(0)).followButton.performClick();
        screen.run(2000);
        assertEquals(1, Shell.calls("POST /api/contentQuery/follows/withType"));
        assertEquals(1, Shell.calls("POST /api/contentQuery/follows/infinite"));
        assertNotEquals(followed, adapter.items.get(0).id);
    }
}
