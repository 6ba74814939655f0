package app.feature.post.video.util;

/**
 * Receives the transcoding progress, from 0 to 1.
 */
public interface ProgressCallback {
    void onProgress(float progress);
}
