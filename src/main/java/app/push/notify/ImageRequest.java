package app.push.notify;

import app.net.callback.BaseCallback;

/**
 * Pairs one image URL with the listener that collects its result; AsyncCall receives it as the
 * callback.
 */
public final class ImageRequest extends BaseCallback {

    public final String imageUrl;
    public final ImageResultListener resultListener;

    public ImageRequest(String imageUrl, ImageResultListener resultListener) {
        super();
        this.imageUrl = imageUrl;
        this.resultListener = resultListener;
    }

    /**
     * The downloaded bytes go to the listener as a bitmap; a failed download as null.
     */
    @Override
    public void onSuccess(int code, byte[] body) {
        resultListener.onImageDownloaded(imageUrl, android.graphics.BitmapFactory.decodeByteArray(body, 0, body.length));
    }

    @Override
    public void onFailure(Throwable error) {
        resultListener.onImageDownloaded(imageUrl, null);
    }
}
