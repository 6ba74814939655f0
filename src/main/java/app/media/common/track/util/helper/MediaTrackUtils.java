package app.media.common.track.util.helper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.transsion.push.utils.PushLogUtils;

import app.push.notify.TokenFetchListener;

/**
 * Refreshes the push token.
 */
public final class MediaTrackUtils {

    /**
     * True while a token fetch is running; TokenFetchListener clears it when the fetch ends.
     */
    public static volatile boolean tokenFetching;

    private MediaTrackUtils() {
    }

    /**
     * Asks Firebase for the current token; TokenFetchListener stores it. A fetch already running is
     * not started again.
     */
    public static void updateToken() {
        if (tokenFetching) {
            return;
        }
        tokenFetching = true;
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new TokenFetchListener());
        } catch (Exception e) {
            tokenFetching = false;
            PushLogUtils.LOG.error(e);
        }
    }
}
