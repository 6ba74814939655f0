/*
 * Callback for an operation that yields one String on success or a Throwable on failure.
 */
package app.feed;

public interface StringResultCallback {

    void onResult(String result);

    void onError(Throwable throwable);
}
