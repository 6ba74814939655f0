package app.post.module.ui;

import android.net.Uri;

import com.news.publication.ui.PostVideoActivity;

import app.media.core.file.path.util.MediaTrackUtils;
import io.reactivex.functions.Function;

/**
 * Turns a shared video Uri into the path of a local file holding it.
 */
public final class VideoUriMapper<T> implements Function<Uri, String> {
    public final PostVideoActivity activity;

    public VideoUriMapper(PostVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String apply(Uri uri) throws Exception {
        return MediaTrackUtils.from(activity, uri).getPath();
    }
}
