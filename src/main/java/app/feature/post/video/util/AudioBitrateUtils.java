package app.feature.post.video.util;

import android.media.MediaFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio values of the transcoder: the track's bit rate and the AAC sampling frequency indexes
 * (ISO 14496-3) used in the AudioSpecificConfig.
 */
public final class AudioBitrateUtils {

    public static final int DEFAULT_BITRATE = 128000;

    public static final Map<Integer, Integer> sampleRateIndexes = new HashMap<>();

    static {
        sampleRateIndexes.put(96000, 0);
        sampleRateIndexes.put(88200, 1);
        sampleRateIndexes.put(64000, 2);
        sampleRateIndexes.put(48000, 3);
        sampleRateIndexes.put(44100, 4);
        sampleRateIndexes.put(32000, 5);
        sampleRateIndexes.put(24000, 6);
        sampleRateIndexes.put(22050, 7);
        sampleRateIndexes.put(16000, 8);
        sampleRateIndexes.put(12000, 9);
        sampleRateIndexes.put(11025, 10);
        sampleRateIndexes.put(8000, 11);
        sampleRateIndexes.put(7350, 12);
    }

    private AudioBitrateUtils() {
    }

    /**
     * The track's own bit rate, or 128 kbit/s when the container gives none.
     */
    public static int getAudioBitrate(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
            return format.getInteger(MediaFormat.KEY_BIT_RATE);
        }
        return DEFAULT_BITRATE;
    }
}
