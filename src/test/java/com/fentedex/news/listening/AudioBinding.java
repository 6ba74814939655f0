package com.fentedex.news.listening;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fentedex.news.listening.service.AudioPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.audio.service.AudioPlayerConnector;
import listening.audio.AudioPlayer;

/**
 * Robolectric starts no service on bindService: this creates AudioPlayerService and hands its binder to the app's binds,
 * as Android does. The player is static in the app, so each test releases it before the next test's application starts.
 */
public final class AudioBinding {
    private static AudioPlayerService.PlaybackBinder binder;

    private AudioBinding() {
    }

    public static AudioPlayer bind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AudioPlayerService.class);
        binder = (AudioPlayerService.PlaybackBinder) Robolectric.buildService(AudioPlayerService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, AudioPlayerService.class), binder);
        return binder;
    }

    /** Closes the player the way the app does when its notification is closed. */
    public static void release() {
        AudioPlayerConnector.getInstance().disconnect();
        if (binder != null) {
            binder.release();
            binder = null;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
