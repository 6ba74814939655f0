package app.push.notify;

/**
 * ImageDownloadCollector implements it and ImageRequest holds one.
 */
public interface ImageResultListener {
    void onImageDownloaded(String url, android.graphics.Bitmap bitmap);
}
