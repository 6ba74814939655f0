package app.feature.post.compress;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image to upload given by a content Uri; it is read through the content resolver.
 */
public class UriUploadTask extends UploadTask {
    public final Uri uri;

    public UriUploadTask(UploadRequests.UploadRequestBuilder builder, Uri uri) {
        super(builder);
        this.uri = uri;
    }

    @Override
    public InputStream open() throws IOException {
        InputStream in = builder.context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    @Override
    public File sourceFile() {
        return null;
    }

    @Override
    public long length() throws IOException {
        try (AssetFileDescriptor descriptor = builder.context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            long length = descriptor == null ? 0 : descriptor.getLength();
            return length >= 0 ? length : countBytes();
        }
    }

    private long countBytes() throws IOException {
        try (InputStream in = open()) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
            }
            return total;
        }
    }
}
