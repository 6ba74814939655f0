package app.feature.post.video;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import app.feature.post.video.util.ProgressRange;
import app.media.codec.kit.util.track.MediaTrackUtils;

/**
 * The audio part of a transcode. Once the video encoder has started the muxer, it copies the
 * source's audio samples from startTimeMs to endTimeMs into the muxer's audio track unchanged. A
 * source without audio writes nothing. A failure is kept in error.
 */
public class AudioEncodeThread extends Thread {
    public final Context context;
    public final String inputPath;
    public final MediaMuxer muxer;
    public final Integer startTimeMs;
    public final Integer endTimeMs;
    public final Float speed;
    public final int muxerTrackIndex;
    public final CountDownLatch muxerStartLatch;
    public Exception error;
    public ProgressRange progressRange;

    public AudioEncodeThread(Context context, String inputPath, MediaMuxer muxer, Integer startTimeMs, Integer endTimeMs,
                             Float speed, int muxerTrackIndex, CountDownLatch muxerStartLatch) {
        super("AudioEncodeThread");
        this.context = context;
        this.inputPath = inputPath;
        this.muxer = muxer;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.speed = speed;
        this.muxerTrackIndex = muxerTrackIndex;
        this.muxerStartLatch = muxerStartLatch;
    }

    @Override
    public void run() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(inputPath);
            int audioIndex = MediaTrackUtils.findTrackIndex(extractor, true);
            if (audioIndex < 0) {
                if (progressRange != null) {
                    progressRange.setAudioDone();
                }
                return;
            }
            extractor.selectTrack(audioIndex);
            long startUs = startTimeMs == null ? 0 : startTimeMs * 1000L;
            long endUs = endTimeMs == null ? Long.MAX_VALUE : endTimeMs * 1000L;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            MediaFormat format = extractor.getTrackFormat(audioIndex);
            int maxInputSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 100000;
            ByteBuffer buffer = ByteBuffer.allocateDirect(maxInputSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            muxerStartLatch.await();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                long sampleTime = extractor.getSampleTime();
                if (size < 0 || sampleTime > endUs) {
                    break;
                }
                if (sampleTime >= startUs) {
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, sampleTime, flags);
                    muxer.writeSampleData(muxerTrackIndex, buffer, info);
                    if (progressRange != null) {
                        progressRange.setAudioTimeUs(sampleTime);
                    }
                }
                extractor.advance();
            }
            if (progressRange != null) {
                progressRange.setAudioDone();
            }
        } catch (Exception e) {
            error = e;
        } finally {
            extractor.release();
        }
    }
}
