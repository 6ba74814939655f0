/*
 * Keeps the video view's height equal to the visible part of the collapsing app bar.
 */
package app.video.comment;

import android.view.ViewGroup;

import app.resource.id.ResourceIds;
import com.fentedex.news.video.ui.VideoDetailActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.news.player.widget.BaseVideoView;

public final class VideoOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final VideoDetailActivity activity;

    public VideoOffsetListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        BaseVideoView videoView = (BaseVideoView) activity.findCachedViewById(ResourceIds.videoView);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        AppBarLayout appbarLayout = (AppBarLayout) activity.findCachedViewById(ResourceIds.appbar_layout);
        // verticalOffset is zero when the bar is fully open and negative while it collapses. For
        // example, a 600 px bar at offset -200 gives a 400 px video.
        int newHeight = appbarLayout.getHeight() + verticalOffset;
        // Layout params are reset only when the height changes, which avoids a layout pass on
        // every identical offset.
        if (params.height != newHeight) {
            params.height = newHeight;
            BaseVideoView currentVideoView = (BaseVideoView) activity.findCachedViewById(ResourceIds.videoView);
            currentVideoView.setLayoutParams(params);
        }
    }
}
