/*
 * Lazily created shared object that binds to AudioPlayerService from the main thread and hands the
 * resulting AudioPlayer to callers. connect either returns the cached player at once or starts a
 * bind. The bind's AudioServiceConnection stores the binder as the player, posts a PositionEvent
 * on RxBus and then fires the waiting callback once. disconnect releases the player and unbinds,
 * so a later connect binds again.
 */
package app.audio.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.fentedex.news.App;
import com.fentedex.news.listening.service.AudioPlayerService;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.util.RxBus;
import listening.audio.AudioPlayer;
import listening.audio.PositionEvent;

/**
 * This is a singleton connector for audio playback.
 */
public class AudioPlayerConnector {
    public static volatile AudioPlayerConnector instance;
    public volatile AudioPlayer audioPlayer;
    public boolean bound;
    public ServiceConnection connection;
    public volatile boolean initialized;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static AudioPlayerConnector getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerConnector.class) {
                if (instance == null) {
                    instance = new AudioPlayerConnector();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called on the main looper, which checkState enforces. While a bind is pending, a
     * further call starts no new bind and its callback is not kept; only the callback given to the
     * call that started the bind is notified.
     */
    public synchronized void connect(PlayerConnectedCallback callback) {
        NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        if (audioPlayer != null) {
            callback.onPlayerReady(audioPlayer);
        } else {
            if (!bound) {
                connection = new AudioServiceConnection(callback);
                // bound records whether bindService accepted the request; if it returns false, the
                // next connect tries to bind again.
                bound = App.getContext().bindService(new Intent(AppContext.context, AudioPlayerService.class), connection,
                        Service.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Does nothing unless a player has arrived and the bind succeeded; clearing both fields lets a
     * later connect start a fresh bind.
     */
    public synchronized void disconnect() {
        NewsUtils.checkState(Looper.myLooper() == Looper.getMainLooper());
        if (audioPlayer != null && bound) {
            audioPlayer.release();
            App.getContext().unbindService(connection);
            bound = false;
            audioPlayer = null;
        }
    }

    public interface PlayerConnectedCallback {
        void onPlayerReady(@NonNull AudioPlayer audioPlayer);
    }

    public class AudioServiceConnection implements ServiceConnection {
        public PlayerConnectedCallback callback;

        public AudioServiceConnection(PlayerConnectedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service binder is itself the AudioPlayer, so the cast fails if the service
            // returns any other binder type.
            audioPlayer = (AudioPlayer) service;
            RxBus.Holder.INSTANCE.subject.onNext(new PositionEvent(2));
            if (callback != null) {
                callback.onPlayerReady(audioPlayer);
                // Clearing the callback means it fires only on this connection's first
                // onServiceConnected, even if the service connects again.
                callback = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
