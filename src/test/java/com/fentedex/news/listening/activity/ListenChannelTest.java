package com.fentedex.news.listening.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.listening.AudioBinding;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.util.RxBus;
import listening.audio.PositionEvent;

/** A listening channel lists its episodes; once a player starts, the mini player comes up over the list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ListenChannelTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void channelListsEpisodesAndStartedPlayerShowsMiniPlayer() throws Exception {
        AudioBinding.release();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListenChannelActivity.class);
        intent.putExtra("EXTRA_KEY_LISTEN_CHANNEL_NAME", "briefings");
        intent.putExtra("EXTRA_KEY_LISTEN_CHANNEL_DISPLAY_NAME", "Briefings");
        Screen screen = Screen.open(intent, 3000);
        ListenChannelActivity channel = (ListenChannelActivity) screen.activity;
        assertEquals(4, channel.recyclerView.getAdapter().getItemCount());
        assertTrue(screen.texts().contains("Monday briefing"));
        assertNull(channel.audioPlayerView);

        // What a feed row's play button sends once it has started the player.
        RxBus.Holder.INSTANCE.subject.onNext(new PositionEvent(1));
        screen.run(500);
        assertEquals(View.VISIBLE, channel.audioPlayerView.getVisibility());
        // Shown as a bubble anchored to the start edge of the screen.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID,
                ((ConstraintLayout.LayoutParams) channel.audioPlayerView.getLayoutParams()).startToStart);
    }
}
