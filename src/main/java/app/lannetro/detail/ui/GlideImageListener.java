/*
 * Glide request listener for the cover image that never takes over a result. Both callbacks return
 * false, so Glide itself puts the loaded drawable, or the error drawable set in
 * LannetroVideoHolder.bind, into the cover view.
 */
package app.lannetro.detail.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageListener implements RequestListener {
    public GlideImageListener(LannetroVideoHolder holder) {
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        return false;
    }
}
