package app.feature.post.video.util;

/**
 * Progress of one transcode over the time range start..end (milliseconds of the source). The video
 * and the audio thread each report the timestamp they have written; the reported progress is the
 * mean of the two parts.
 */
public class ProgressRange {
    public ProgressRange parent;
    public long start;
    public long end;
    public final ProgressCallback callback;
    public float videoProgress;
    public float audioProgress;

    public ProgressRange(ProgressCallback callback) {
        this.callback = callback;
    }

    public void setVideoTimeUs(long timeUs) {
        videoProgress = fraction(timeUs);
        publish();
    }

    public void setAudioTimeUs(long timeUs) {
        audioProgress = fraction(timeUs);
        publish();
    }

    /**
     * The source has no audio, or its audio is written out.
     */
    public void setAudioDone() {
        audioProgress = 1f;
        publish();
    }

    public float fraction(long timeUs) {
        long length = end - start;
        if (length <= 0) {
            return 1f;
        }
        float value = (timeUs / 1000f - start) / length;
        return Math.max(0f, Math.min(1f, value));
    }

    public synchronized void publish() {
        float progress = (videoProgress + audioProgress) / 2f;
        if (callback != null) {
            callback.onProgress(progress);
        }
        if (parent != null) {
            parent.videoProgress = progress;
            parent.audioProgress = progress;
            parent.publish();
        }
    }
}
