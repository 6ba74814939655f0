package app.push.notify;

/**
 * Has no methods; ImageDownloadCollector implements it and ImageRequest holds one.
 */
public interface ImageResultListener {
}
