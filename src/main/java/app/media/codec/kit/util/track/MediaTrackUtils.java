package app.media.codec.kit.util.track;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Track lookups of the video transcoder.
 */
public final class MediaTrackUtils {

    private MediaTrackUtils() {
    }

    /**
     * Index of the first audio (audio true) or video track of the extractor's source, or -1 when it
     * has none.
     */
    public static int findTrackIndex(MediaExtractor extractor, boolean audio) {
        String prefix = audio ? "audio/" : "video/";
        int count = extractor.getTrackCount();
        for (int i = 0; i < count; i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
