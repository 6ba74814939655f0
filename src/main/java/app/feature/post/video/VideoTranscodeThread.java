package app.feature.post.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.feature.post.video.util.ProgressRange;

/**
 * The video encoder of a transcode. It encodes the frames the decoder thread draws onto its input
 * surface as H.264 at the given size, bit rate, frame rate and key-frame interval, adds the video
 * track to the muxer, starts the muxer (the audio track is added before) and then writes every
 * encoded frame. When the decoder is done it ends the stream. A failure is kept in error.
 */
public class VideoTranscodeThread extends Thread {
    public static final long TIMEOUT_US = 2500;

    public final MediaExtractor extractor;
    public final MediaMuxer muxer;
    public final int bitrate;
    public final int width;
    public final int height;
    public final int iFrameInterval;
    public final int frameRate;
    public final int videoIndex;
    public final AtomicBoolean decodeDone;
    public final CountDownLatch muxerStartLatch;
    public final CountDownLatch surfaceLatch = new CountDownLatch(1);

    public volatile Surface surface;
    public Exception error;
    public ProgressRange progressRange;

    public VideoTranscodeThread(MediaExtractor extractor, MediaMuxer muxer, int bitrate, int width, int height,
                                int iFrameInterval, int frameRate, int videoIndex, AtomicBoolean decodeDone,
                                CountDownLatch muxerStartLatch) {
        super("VideoTranscodeThread");
        this.extractor = extractor;
        this.muxer = muxer;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.iFrameInterval = iFrameInterval;
        this.frameRate = frameRate;
        this.videoIndex = videoIndex;
        this.decodeDone = decodeDone;
        this.muxerStartLatch = muxerStartLatch;
    }

    /**
     * Waits for the encoder's input surface; null when the encoder could not be set up.
     */
    public Surface awaitSurface() throws InterruptedException {
        surfaceLatch.await(10, TimeUnit.SECONDS);
        return surface;
    }

    @Override
    public void run() {
        MediaCodec encoder = null;
        boolean muxerStarted = false;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = encoder.createInputSurface();
            encoder.start();
            surfaceLatch.countDown();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int trackIndex = -1;
            boolean inputEnded = false;
            while (true) {
                if (!inputEnded && decodeDone.get()) {
                    encoder.signalEndOfInputStream();
                    inputEnded = true;
                }
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    continue;
                }
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    trackIndex = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                    muxerStartLatch.countDown();
                    continue;
                }
                if (index < 0) {
                    continue;
                }
                ByteBuffer buffer = encoder.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && buffer != null && muxerStarted) {
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    muxer.writeSampleData(trackIndex, buffer, info);
                    if (progressRange != null) {
                        progressRange.setVideoTimeUs(info.presentationTimeUs);
                    }
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        } catch (Exception e) {
            error = e;
        } finally {
            surfaceLatch.countDown();
            muxerStartLatch.countDown();
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (Exception ignored) {
                }
                encoder.release();
            }
            if (surface != null) {
                surface.release();
            }
        }
    }
}
