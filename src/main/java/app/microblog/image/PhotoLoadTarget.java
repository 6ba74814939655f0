/*
 * Glide target that receives a downloaded image file and shows it in a SubsamplingScaleImageView.
 * The initial zoom fits the bitmap's width to the screen width, anchored at the top-left corner
 * with no rotation. The progress bar is hidden whether or not decoding succeeded.
 */
package app.microblog.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentedex.news.microblog.adpter.PhotoViewPageAdapter;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import app.identity.NewsUtils;

public class PhotoLoadTarget extends SimpleTarget{
    public final PhotoViewPageAdapter adapter;
    public final SubsamplingScaleImageView imageView;
    public final ProgressBar progressBar;

    public PhotoLoadTarget(PhotoViewPageAdapter adapter, SubsamplingScaleImageView imageView, ProgressBar progressBar) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The request must deliver a File; any other resource type throws ClassCastException here.
        File file = (File)resource;
        // A null bitmap, from an unreadable or non-image file, skips the image setup, leaving the
        // view as it was.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            int screenWidth = NewsUtils.getScreenWidth(adapter.context);

            int bitWidth = bitmap.getWidth();

            float scale = 1;
            // Guards against division by zero. For example, a 540-pixel-wide image on a 1080-pixel
            // screen gives scale 2.0, while a 2160-pixel-wide one gives 0.5.
            if (screenWidth > 0 && bitWidth > 0) {
                scale = 1.0f * screenWidth / bitWidth;
            }
            // The maximum zoom is at least 1, so an image first shrunk below 1 can still be zoomed
            // to its natural size.
            imageView.setMaxScale(Math.max(1, scale));
            imageView.setImage(ImageSource.uri(file.getAbsolutePath()), new ImageViewState(scale, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
        }
        progressBar.setVisibility(View.GONE);
    }
}
