package app.push.notify;

/**
 * Has no methods; ClientIdTokenListener casts any instance to PushRepository.TokenCallback.
 */
public interface ClientIdCallback {
}
