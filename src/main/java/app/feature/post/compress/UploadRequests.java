package app.feature.post.compress;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Prepares images for upload: each task gives one file, compressed into cacheDir when the image is
 * large enough to be worth it.
 */
public final class UploadRequests {

    private UploadRequests() {
    }

    public static final class UploadRequestBuilder {
        public final Context context;
        public String cacheDir;
        /**
         * Images at or below this size (KB) are uploaded as they are.
         */
        public int ignoreSizeKb = 100;
        public int quality = 60;
        public final List<UploadTask> uploadTasks = new ArrayList<>();

        public UploadRequestBuilder(Context context) {
            this.context = context;
        }

        /**
         * The files to upload, in the order of the tasks.
         */
        public List<File> build() throws IOException {
            List<File> files = new ArrayList<>(uploadTasks.size());
            for (UploadTask task : uploadTasks) {
                files.add(task.compress());
            }
            return files;
        }
    }
}
