/*
 * Forwards a click to the video detail activity's onBackPressed, so the view acts as the system
 * back key.
 */
package app.video.comment;

import android.view.View;

import com.fentedex.news.video.ui.VideoDetailActivity;

public final class BackClickListener implements View.OnClickListener {
    public final VideoDetailActivity activity;

    public BackClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
