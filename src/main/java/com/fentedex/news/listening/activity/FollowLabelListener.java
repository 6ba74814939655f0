/*
 * Handles the follow button for a podcast's publisher. A click asks FollowManager to follow the
 * label, and the callback then updates the shared AudioVO and redraws the host page's follow UI
 * through PodcastDetailActivity.refreshFollow.
 */
package com.fentedex.news.listening.activity;

import com.fentedex.common.data.FollowLabelData;
import app.report.Report;
import app.identity.NewsUtils;
import com.fentedex.news.data.AudioVO;
import app.follow2.FollowManager;
import com.fentedex.news.widget.FollowButton;

public final class FollowLabelListener implements FollowButton.FollowListener {
    public final FollowLabelData label;
    public final PodcastDetailActivity hostActivity;

    public final AudioVO audio;

    public FollowLabelListener(FollowLabelData followLabelData, PodcastDetailActivity podcastDetailActivity, AudioVO audioVO) {
        this.label = followLabelData;
        this.hostActivity = podcastDetailActivity;

        this.audio = audioVO;
    }

    @Override
    public final void onFollowClick(FollowButton button) {
        FollowManager.getInstance().follow(label, new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                Report.Builder builder = new Report.Builder();
                builder.itemId = label.id;
                // Source type 6 and refer podcast_detail are the same report fields the detail
                // page uses for its own events.
                builder.sourceType = "6";
                builder.action = "subscribe";
                builder.refer = "podcast_detail";
                NewsUtils.reportNewsEvent(builder.build());

                // Copies the label's state, not the callback's isFollowed argument, into the
                // publisher, so the shared AudioVO matches what the button is then set to.
                audio.publisher.isFollow = label.isFollowed;
                PodcastDetailActivity.refreshFollow(FollowLabelListener.this.hostActivity, audio.publisher.isFollow);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the button is redrawn from whatever state the label currently holds.
                PodcastDetailActivity.refreshFollow(FollowLabelListener.this.hostActivity, label.isFollowed);
            }
        });
    }
}
