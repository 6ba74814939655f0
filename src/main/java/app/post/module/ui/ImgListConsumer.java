package app.post.module.ui;

import com.news.publication.ui.PostPhotosActivity;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * Puts the images of the "img" extra in front of the add tile (which stays last while fewer
 * than nine are chosen). On error the list is left as it was.
 */
public final class ImgListConsumer implements BiConsumer<List<String>, Throwable> {
    public final PostPhotosActivity activity;
    public final List images;

    public ImgListConsumer(PostPhotosActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public final void accept(List<String> paths, Throwable error) {
        if (error == null && paths != null) {
            addPaths(activity, paths);
        }
    }

    /**
     * Also used for shared images. The "ADD" tile stays last while there is room for more (at
     * most nine images).
     */
    public static void addPaths(PostPhotosActivity activity, List<String> paths) {
        List<String> selected = activity.selectedPaths;
        selected.remove("ADD");
        selected.addAll(paths);
        if (selected.size() < 9) {
            selected.add("ADD");
        }
        activity.adapter.notifyDataSetChanged();
        activity.updateSubmitButton();
    }
}
