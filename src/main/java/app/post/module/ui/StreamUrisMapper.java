package app.post.module.ui;

import android.net.Uri;

import com.news.publication.ui.PostPhotosActivity;

import app.media.core.file.path.util.MediaTrackUtils;
import io.reactivex.functions.Function;

/**
 * Turns each of the shared image Uris into the path of a local file holding it.
 */
public final class StreamUrisMapper<T> implements Function<Uri, String> {
    public final PostPhotosActivity activity;

    public StreamUrisMapper(PostPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String apply(Uri uri) throws Exception {
        return MediaTrackUtils.from(activity, uri).getPath();
    }
}
