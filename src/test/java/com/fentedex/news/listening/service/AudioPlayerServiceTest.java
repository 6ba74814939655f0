package com.fentedex.news.listening.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fentedex.news.Backends;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.AudioBinding;
import com.fentedex.news.network.ApiService;
import com.google.android.exoplayer2.Player;

import net.jalvovia.ApiClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import app.chat.helper.AppHelper;
import listening.audio.AudioPlayer;

/** The audio service: an episode handed to its binder plays, shows the player notification and pauses from its pause button. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AudioPlayerServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @After
    public void releasePlayer() {
        AudioBinding.release();
    }

    @Test
    public void episodePlaysWithNotificationAndPausesFromIt() throws Exception {
        AudioPlayer player = AudioBinding.bind();
        // The episode as the server has it, its sound a local file (the data's media host can't be reached here), in
        // a list the server holds no further episodes for.
        AudioVO episode = ApiClient.createApi(ApiService.class).audioDetail("au026").blockingFirst().data;
        episode.audioUrl = silence(RuntimeEnvironment.getApplication().getCacheDir());
        player.playArticle("RELATED_LISTlistening", AppHelper.audioToArticle(episode));
        player.play();
        idle(1000);
        assertEquals("au026", player.getCurrentAudioId());
        assertEquals(Player.STATE_READY, player.getPlayer().getPlaybackState());
        assertTrue(player.isPlaying());
        assertTrue(player.getPlayer().getCurrentPosition() > 0);

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(93166550));

        app.sendBroadcast(new Intent("com.fentedex.news.exoplayer.pause").setPackage(app.getPackageName()));
        idle(500);
        assertFalse(player.isPlaying());
    }

    /** A minute of silent MPEG audio frames (128 kbit/s, 44.1 kHz, mono), which no decoder here plays; returns its file: address. */
    private static String silence(File dir) throws IOException {
        byte[] mp3 = new byte[417 * 2297];
        for (int frame = 0; frame < mp3.length; frame += 417) {
            mp3[frame] = (byte) 0xFF;
            mp3[frame + 1] = (byte) 0xFB;
            mp3[frame + 2] = (byte) 0x90;
            mp3[frame + 3] = (byte) 0xC0;
        }
        File file = new File(dir, "au026.mp3");
        Files.write(file.toPath(), mp3);
        return Uri.fromFile(file).toString();
    }

    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
