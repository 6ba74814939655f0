package app.network;

/**
 * Result of a request handed to a repository: the parsed data, or a failure.
 */
public interface ResponseListener {
    void onSuccess(Object result);

    void onFailure();
}
