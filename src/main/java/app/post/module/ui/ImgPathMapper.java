package app.post.module.ui;

import android.net.Uri;

import com.news.publication.ui.PostPhotosActivity;

import java.util.List;

import app.media.core.file.path.util.MediaTrackUtils;
import io.reactivex.functions.Function;

/**
 * Turns each Uri of the "img" extra into the path of a local file holding the image.
 */
public final class ImgPathMapper<T> implements Function<Uri, String> {
    public final PostPhotosActivity activity;
    public final List images;

    public ImgPathMapper(PostPhotosActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public final String apply(Uri uri) throws Exception {
        return MediaTrackUtils.from(activity, uri).getPath();
    }
}
