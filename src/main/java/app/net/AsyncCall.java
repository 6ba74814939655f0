package app.net;

import app.net.callback.BaseCallback;

/**
 * A call run on the dispatcher's pool, reporting to its callback.
 */
public class AsyncCall implements Runnable {
    public final NetCall call;
    public final BaseCallback callback;

    public AsyncCall(NetCall call, BaseCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            byte[] body = call.execute();
            if (call.code >= 200 && call.code < 300) {
                callback.onSuccess(call.code, body);
            } else {
                callback.onFailure(new java.io.IOException("HTTP " + call.code));
            }
        } catch (Exception e) {
            callback.onFailure(e);
        } finally {
            call.dispatcher.runningCalls.remove(this);
        }
    }
}
