/*
 * Glide listener that runs when a video cover drawable loads. It converts the drawable to a
 * bitmap, blurs it and sets the result as the background of the holder's preview image. Both
 * callbacks return false, so Glide still delivers the image to its target or handles the failure
 * its usual way.
 */
package app.feed.item;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.fentedex.news.adapter.holder.VideoFeedViewHolder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.offline.select.AppUtils;
import app.util.ImageUtil;

public class VideoCoverBlurListener implements RequestListener {
    public final VideoFeedViewHolder holder;

    public VideoCoverBlurListener(VideoFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        try {
            // Uses blur radius 5, and the false flag is passed through to fastBlur. An
            // ArrayIndexOutOfBoundsException from the conversion or blur skips the background
            // update.
            Bitmap bitmap = AppUtils.fastBlur(ImageUtil.drawableToBitmap(drawable), 5, false);
            holder.previewImageView.setBackground(new BitmapDrawable(bitmap));
        } catch (ArrayIndexOutOfBoundsException ignore) {
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
