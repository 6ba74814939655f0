package app.media;

import android.content.Context;

import app.task.AsyncLoadTask;
import app.widget.PlayView;

/**
 * Holds the id, type, view and owning manager for one resolution that VideoPlaybackManager.play()
 * starts for a "202" video.
 */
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

}
