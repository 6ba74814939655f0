/*
 * Shows a loaded tribe logo bitmap in a TribesForYouAdapter row, then sets the row's color view to
 * the light vibrant color that Palette picks from the bitmap. The view tags serve as ownership
 * checks: the logo view and the color view must each still be tagged with this tribe's logo value
 * when their result arrives.
 */
package app.tribe.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.fentedex.news.tribe.adapter.TribesForYouAdapter;
import com.fentedex.news.tribe.data.TribeInfo;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Objects;

public class TribeLogoTarget extends SimpleTarget<Bitmap> {

    public final TribesForYouAdapter.MyViewHolder viewHolder;

    public final TribeInfo tribeInfo;

    public TribeLogoTarget(TribesForYouAdapter.MyViewHolder viewHolder, TribeInfo tribeInfo) {
        this.viewHolder = viewHolder;
        this.tribeInfo = tribeInfo;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
        // Only apply the bitmap if the view still shows this tribe's logo
        Object tag = viewHolder.logoView.getTag();
        // Objects.equals treats two nulls as equal, so a null tag with a null logo also passes.
        if (Objects.equals(tag, tribeInfo.logo)) {
            viewHolder.logoView.setImageBitmap(resource);
            Palette.Builder builder = Palette.from(resource);
            // Palette works asynchronously, so the row can be rebound before this callback runs;
            // that is why the color view's tag is checked again.
            builder.generate(palette -> {
                if (palette != null) {
                    Palette.Swatch swatch = palette.getLightVibrantSwatch();
                    // A bitmap without a light vibrant swatch leaves the background color
                    // unchanged.
                    if (swatch != null) {
                        Object tag2 = viewHolder.colorView.getTag();
                        if (Objects.equals(tag2, tribeInfo.logo)) {
                            viewHolder.colorView.setBackgroundColor(swatch.getRgb());
                        }
                    }
                }
            });
        }
    }
}
