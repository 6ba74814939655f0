package app.feature.post.compress;

import java.io.File;

/**
 * An image to upload given by its path.
 */
public class StringUploadTask extends FileUploadTask {
    public final String path;

    public StringUploadTask(UploadRequests.UploadRequestBuilder builder, String path) {
        super(builder, new File(path));
        this.path = path;
    }
}
