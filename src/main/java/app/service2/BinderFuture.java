package app.service2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderFuture implements ServiceConnection {
    public final LinkedBlockingQueue<IBinder> binderQueue;
    public boolean bound;

    public BinderFuture(final ConnectionToken connectionToken) {
        // Capacity 1 holds a single binder; a second put blocks until it is taken.
        this.binderQueue = new LinkedBlockingQueue<>(1);
        this.bound = false;
    }

    /**
     * Blocks the calling thread until the service has delivered its binder.
     *
     * @return IBinder for the service.
     * @throws InterruptedException When the waiting thread is interrupted.
     * @throws IllegalStateException When this future was accessed the second time.
     */
    public IBinder takeBinder() throws InterruptedException {
        // Set before waiting, so even an interrupted wait counts as the one allowed call.
        if (bound) throw new IllegalStateException();
        bound = true;
        // Waits with no timeout. ServiceConnection callbacks arrive on the main thread, so calling
        // this there never returns.
        return binderQueue.take();
    }

    @Override public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If interrupted, the binder is dropped and a waiting takeBinder keeps blocking.
            binderQueue.put(service); //Received the binder from the service
        } catch (InterruptedException ignored) {
        }
    }

    @Override public void onServiceDisconnected(ComponentName name) {}
}
