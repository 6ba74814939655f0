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
}
