package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Editing the news channels from the News tab's settings button. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TabAdjustActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void removedChannelMovesToMoreAndPickingChannelReturnsChange() throws Exception {
        Screen screen = Shell.launch();
        ((MainActivity) screen.activity).homeFragment.newsViewPager.setCurrentItem(2);
        screen.run(1000);
        screen.click("tab_settings");
        TabAdjustActivity adjust = (TabAdjustActivity) screen.activity;
        RecyclerView rows = adjust.recyclerView;

        screen.click("edit_channel");
        ChannelListAdapter.ChannelHolder removable = null;
        for (int i = 0; i < rows.getChildCount() && removable == null; i++) {
            RecyclerView.ViewHolder holder = rows.getChildViewHolder(rows.getChildAt(i));
            if (holder instanceof ChannelListAdapter.ChannelHolder
                    && ((ChannelListAdapter.ChannelHolder) holder).removeButton.getVisibility() == View.VISIBLE) {
                removable = (ChannelListAdapter.ChannelHolder) holder;
            }
        }
        String removed = removable.nameView.getText().toString();
        int shown = adjust.adapter.shownCount;
        removable.removeButton.performClick();
        screen.run(500);
        assertEquals(shown - 1, adjust.adapter.shownCount);
        ChannelData moved = ChannelItem.getChannelItems().get(shown - 1);
        assertEquals(removed, moved.channelName);
        assertFalse(moved.show);

        screen.click("edit_channel");
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(0, ChannelItem.getChosenChannel());
        assertTrue(adjust.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(adjust).getResultCode());

        screen.run(1500); // back on News, the chosen tab shows its own channel's page (the one page resumed)
        NewsFragment news = (NewsFragment) ((MainActivity) screen.activity).homeFragment.fragments.get(2);
        List<String> resumed = new ArrayList<>();
        for (Fragment page : news.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) {
                resumed.add(page.getArguments().getString("channel_id"));
            }
        }
        assertEquals(Collections.singletonList(news.channels.get(news.viewPager.getCurrentItem()).channelId), resumed);
    }
}
