/*
 * Receives a resolved URL for a "202" video id on the UI thread and hands it back to the
 * VideoPlaybackManager that created it, which plays it into the stored PlayView; an empty result
 * becomes error code 0 on the manager's listener.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import app.task.AsyncLoadTask;
import app.video.player.view.PlayView;

public class UrlResolveTask extends AsyncLoadTask {

    public final String videoId;
    public final PlayView playView;
    public final String sourceType;
    public final VideoPlaybackManager owner;

    public UrlResolveTask(final VideoPlaybackManager owner,Context context,final String videoId,final String sourceType,final PlayView playView){
        super(context);
        this.owner = owner;
        this.videoId = videoId;
        this.sourceType = sourceType;
        this.playView = playView;
    }

    /**
     * A resolved URL is remembered for the id and played into the view; no URL reports an error.
     */
    @Override
    public void onPostExecute(String url) {
        super.onPostExecute(url);
        if (TextUtils.isEmpty(url)) {
            if (owner.playViewListener != null) {
                owner.playViewListener.onPlayError(0);
            }
            return;
        }
        // VideoPlaybackManager.play sets caching to true, so the URL lands in the shared static
        // map that play() and the Wi-Fi reconnect path check before resolving again.
        if (caching) {
            VideoPlaybackManager.resolvedUrls.put(videoId, url);
        }
        owner.playUrl(sourceType, videoId, url, playView);
    }

}
