/*
 * Puts each finished download into a map and counter that all collectors of one task share. Failed
 * downloads arrive as null bitmaps and still count.
 */
package app.push.notify;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageDownloadCollector implements ImageResultListener {
    public final HashMap images;
    public final AtomicInteger pendingCount;
    public final DownloadCompleteListener completeListener;

    public ImageDownloadCollector(final HashMap images, final AtomicInteger pendingCount, final
    DownloadCompleteListener completeListener) {
        super();
        this.images = images;
        this.pendingCount = pendingCount;
        this.completeListener = completeListener;
    }

    public void onImageDownloaded(String url, Bitmap bitmap) {
        this.images.put(url, bitmap);
        // decrementAndGet returns zero to only one caller, so with three URLs the listener runs
        // once, on the third report.
        if(this.pendingCount.decrementAndGet() == 0) {
            this.completeListener.onComplete(this.images);
        }
    }
}
