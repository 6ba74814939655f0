package app.feature.post.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image file to upload.
 */
public class FileUploadTask extends UploadTask {
    public final File file;

    public FileUploadTask(UploadRequests.UploadRequestBuilder builder, File file) {
        super(builder);
        this.file = file;
    }

    @Override
    public InputStream open() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public File sourceFile() {
        return file;
    }

    @Override
    public long length() {
        return file.length();
    }
}
