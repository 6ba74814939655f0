// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer, which no registry serves.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    /**
     * An intent for the YouTube app's standalone player activity. It resolves only where that app
     * is installed, so callers check the resolution before starting it.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        Intent intent = new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START");
        intent.putExtra("developer_key", developerKey);
        intent.putExtra("video_id", videoId);
        intent.putExtra("start_time_millis", timeMillis);
        intent.putExtra("autoplay", autoplay);
        intent.putExtra("lightbox_mode", lightboxMode);
        intent.putExtra("app_package", activity.getPackageName());
        return intent;
    }
}
