package app.post.module.ui;

import android.net.Uri;

import com.news.publication.ui.PostPhotosActivity;

import app.media.core.file.path.util.MediaTrackUtils;
import io.reactivex.functions.Function;

/**
 * Turns a shared image Uri into the path of a local file holding it.
 */
public final class StreamUriMapper<T> implements Function<Uri, String> {
    public final PostPhotosActivity activity;

    public StreamUriMapper(PostPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String apply(Uri uri) throws Exception {
        return MediaTrackUtils.from(activity, uri).getPath();
    }
}
