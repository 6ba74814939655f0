package app.net.callback;

/**
 * Result of an asynchronous call; both ends do nothing unless overridden.
 */
public class BaseCallback {

    public void onSuccess(int code, byte[] body) {
    }

    public void onFailure(Throwable error) {
    }
}
