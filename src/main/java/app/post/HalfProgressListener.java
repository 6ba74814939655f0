/*
 * Converts upload byte counts into a progress fraction and passes it to
 * PostService.dispatchProgress together with the post and the file path. When halfProgress is set,
 * the fraction is squeezed into the upper half of the range.
 */
package app.post;

import com.fentedex.common.data.Post;
import com.news.publication.service.PostService;

import java.io.File;

import app.upload.ProgressListener;

public class HalfProgressListener extends ProgressListener {
    public final File file;
    public final boolean halfProgress;
    public final Post post;
    public final PostService service;

    public HalfProgressListener(PostService service, boolean halfProgress, Post post, File file) {
        this.service = service;
        this.halfProgress = halfProgress;
        this.post = post;
        this.file = file;
    }

    @Override
    public void onProgress(long totalBytes, long writeBytes) {
        if (this.halfProgress) {
            // This upload is the second half of the overall progress
            PostService.dispatchProgress(this.service, this.post, this.file.getPath(), 0.5f + ((0.5f * ((float) writeBytes)) / ((float) totalBytes)));
        } else {
            // Otherwise the plain ratio is sent, so 250 of 1000 bytes gives 0.25. A totalBytes of
            // 0 does not throw, because float division yields NaN or infinity.
            PostService.dispatchProgress(this.service, this.post, this.file.getPath(), (((float) writeBytes) * 1.0f) / ((float) totalBytes));
        }
    }
}
