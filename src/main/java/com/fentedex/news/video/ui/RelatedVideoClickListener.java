package com.fentedex.news.video.ui;

import android.view.View;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;

import app.offline.select.AppUtils;

/**
 * Clicks on the related video page header: 0 the author (opens the author page), 1 back, 2 the
 * menu (opens the share dialog for the video).
 */
public final class RelatedVideoClickListener implements View.OnClickListener {
    public final int action;
    public final RelatedVideoActivity activity;

    public RelatedVideoClickListener(int action, RelatedVideoActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ListVideo video = activity.video;
        switch (action) {
            case 0:
                if (video != null && video.publisher != null) {
                    VideoAuthorActivity.launch(activity, video.publisher.authorId);
                }
                break;
            case 1:
                activity.onBackPressed();
                break;
            case 2:
                if (video != null) {
                    AppUtils.showShareDialogCircle(activity.getSupportFragmentManager(), video);
                }
                break;
            default:
                break;
        }
    }
}
