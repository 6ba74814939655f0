package app.post.module.ui;

import com.news.publication.ui.PostPhotosActivity;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * Puts the image shared as the STREAM Uri in the photo list. On error the list is left as it was.
 */
public final class RemoteFetcher implements BiConsumer<List<String>, Throwable> {
    public final PostPhotosActivity activity;

    public RemoteFetcher(PostPhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(List<String> paths, Throwable error) {
        if (error == null && paths != null) {
            ImgListConsumer.addPaths(activity, paths);
        }
    }
}
