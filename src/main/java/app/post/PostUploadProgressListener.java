/*
 * Reports the full span of a single file upload as a fraction from 0 to 1 through
 * PostService.dispatchProgress, keyed by the post and the file path.
 */
package app.post;

import com.fentedex.common.data.Post;
import com.news.publication.service.PostService;

import java.io.File;

import app.upload.ProgressListener;

public class PostUploadProgressListener extends ProgressListener {
    public final File file;
    public final Post post;
    public final PostService service;

    public PostUploadProgressListener(PostService service, Post post, File file) {
        this.service = service;
        this.post = post;
        this.file = file;
    }

    @Override
    public void onProgress(long totalBytes, long writeBytes) {
        // For example, 400 of 1600 bytes reports 0.25. A zero totalBytes gives NaN or infinity
        // rather than throwing.
        PostService.dispatchProgress(this.service, this.post, this.file.getPath(), (((float) writeBytes) * 1.0f) / ((float) totalBytes));
    }
}
