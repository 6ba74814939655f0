package app.post.module.ui;

import com.news.publication.ui.PostVideoActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * Shows the shared video; a failed conversion resets the screen to the empty state.
 */
public final class VideoUriConsumer implements BiConsumer<List<String>, Throwable> {
    public final PostVideoActivity activity;

    public VideoUriConsumer(PostVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(List<String> paths, Throwable error) {
        if (error != null) {
            PostVideoActivity.clearVideo(activity);
        } else if (paths != null) {
            PostVideoActivity.showVideo(activity, new ArrayList<String>(paths));
        }
    }
}
