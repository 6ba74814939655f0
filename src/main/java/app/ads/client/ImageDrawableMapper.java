/*
 * Maps a decoded Bitmap to an ImageAsset that also carries the URI, scale, width and height given
 * at construction.
 */
package app.ads.client;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

public final class ImageDrawableMapper implements ValueMapper {
    public final int height;
    public final double scale;
    public final String uri;
    public final int width;

    public ImageDrawableMapper(String uri, double scale, int width, int height) {
        this.uri = uri;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be a Bitmap or the cast throws ClassCastException; the drawable uses
        // system Resources rather than the app's, and the URI string is parsed again on every
        // apply.
        return new ImageAsset(new BitmapDrawable(Resources.getSystem(), (Bitmap) obj), Uri.parse(this.uri), this.scale, this.width, this.height);
    }
}
