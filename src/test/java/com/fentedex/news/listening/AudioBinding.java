package com.fentedex.news.listening;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.fentedex.news.listening.service.AudioPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import listening.audio.AudioPlayer;

/** Robolectric starts no service on bindService: this creates AudioPlayerService and hands its binder to the app's binds, as Android does. */
public final class AudioBinding {
    private AudioBinding() {
    }

    public static AudioPlayer bind() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AudioPlayerService.class);
        IBinder binder = Robolectric.buildService(AudioPlayerService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, AudioPlayerService.class), binder);
        return (AudioPlayer) binder;
    }
}
