package com.fentedex.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The message list and the push settings of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Test
    public void listLoadsAndLostServerShowsNetworkError() throws Exception {
        Shell.launch();
        SignIn.demoUser();
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class), 2000);
        MessageActivity messages = (MessageActivity) screen.activity;
        assertEquals(1, Shell.calls("GET /api/msg/message/list"));
        assertFalse(messages.messageAdapter.messages.isEmpty());
        assertEquals(View.GONE, messages.loadingView.getVisibility());

        Shell.stopBackend();
        try {
            messages.onRefresh();
            screen.run(3000);
        } finally {
            Shell.startBackend();
        }
        assertEquals(View.VISIBLE, messages.loadingView.errorView.getVisibility());
        assertTrue(screen.texts().contains("Network error. Please try again."));
    }

    @Test
    public void likeSwitchIsKeptAndSentToServer() throws Exception {
        Shell.launch();
        SignIn.demoUser();
        // The push link opens the message list; its gear opens the push settings.
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("morebuzz://language_not_match")), 2000);
        screen.click("tv_not_now"); // the push hint of the main screen
        assertEquals(MessageActivity.class, screen.activity.getClass());
        screen.click("message_settings");
        MessageSettingActivity first = (MessageSettingActivity) screen.activity;
        assertTrue(first.likeSwitch.isChecked());

        screen.click("like_switch");
        assertFalse(first.likeSwitch.isChecked());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.afircanews.prefs", Context.MODE_PRIVATE)
                .getBoolean("like_switch", true));
        assertEquals(1, Shell.calls("POST /api/msg/push/setting"));

        Intent settings = new Intent(RuntimeEnvironment.getApplication(), MessageSettingActivity.class);
        MessageSettingActivity again = (MessageSettingActivity) Screen.open(settings, 2000).activity;
        assertFalse(again.likeSwitch.isChecked());
        assertTrue(again.replySwitch.isChecked());
    }
}
