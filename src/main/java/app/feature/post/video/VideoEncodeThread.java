package app.feature.post.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The video decoder of a transcode. It reads the selected video track from startTimeMs to endTimeMs
 * and draws the decoded frames onto the encoder's input surface, keeping only as many frames as the
 * target frame rate needs when dropFrames is set. When the track is done it sets decodeDone, which
 * ends the encoder's stream. A failure is kept in error.
 */
public class VideoEncodeThread extends Thread {
    public static final long TIMEOUT_US = 2500;

    public final VideoTranscodeThread encodeThread;
    public final MediaExtractor extractor;
    public final Integer startTimeMs;
    public final Integer endTimeMs;
    public final Integer srcFrameRate;
    public final Integer dstFrameRate;
    public final Float speed;
    public final boolean dropFrames;
    public final int videoIndex;
    public final AtomicBoolean decodeDone;
    public Exception error;

    public VideoEncodeThread(VideoTranscodeThread encodeThread, MediaExtractor extractor, Integer startTimeMs,
                             Integer endTimeMs, Integer srcFrameRate, Integer dstFrameRate, Float speed,
                             boolean dropFrames, int videoIndex, AtomicBoolean decodeDone) {
        super("VideoEncodeThread");
        this.encodeThread = encodeThread;
        this.extractor = extractor;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.srcFrameRate = srcFrameRate;
        this.dstFrameRate = dstFrameRate;
        this.speed = speed;
        this.dropFrames = dropFrames;
        this.videoIndex = videoIndex;
        this.decodeDone = decodeDone;
    }

    @Override
    public void run() {
        MediaCodec decoder = null;
        try {
            Surface surface = encodeThread.awaitSurface();
            if (surface == null) {
                return;
            }
            MediaFormat format = extractor.getTrackFormat(videoIndex);
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            decoder.configure(format, surface, null, 0);
            decoder.start();

            long startUs = startTimeMs == null ? 0 : startTimeMs * 1000L;
            long endUs = endTimeMs == null ? Long.MAX_VALUE : endTimeMs * 1000L;
            // Kept frames per source frame, e.g. 30 fps down to 20 keeps two of every three.
            boolean decimate = dropFrames && srcFrameRate != null && dstFrameRate != null && srcFrameRate > dstFrameRate;
            float keepRatio = decimate ? dstFrameRate / (float) srcFrameRate : 1f;
            int frameCount = 0;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                        long sampleTime = extractor.getSampleTime();
                        if (size < 0 || sampleTime > endUs) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, sampleTime, extractor.getSampleFlags());
                            extractor.advance();
                        }
                    }
                }
                int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex < 0) {
                    continue;
                }
                boolean render = info.size > 0 && info.presentationTimeUs >= startUs && info.presentationTimeUs <= endUs;
                if (render && decimate) {
                    int before = (int) (frameCount * keepRatio);
                    frameCount++;
                    render = (int) (frameCount * keepRatio) > before;
                }
                decoder.releaseOutputBuffer(outIndex, render);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            decodeDone.set(true);
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (Exception ignored) {
                }
                decoder.release();
            }
        }
    }
}
