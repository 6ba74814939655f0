/*
 * When a follow state changes, updates the follow flag on the shown video's publisher and rebinds
 * the video. This happens only if the event's label id matches the publisher's authorId.
 */
package app.video.comment;

import android.text.TextUtils;

import app.message.FollowLabelEvent;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.ui.RelatedVideoActivity;

public final class FollowStatusConsumer<T> implements io.reactivex.functions.Consumer {
    public final RelatedVideoActivity activity;

    public FollowStatusConsumer(RelatedVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        FollowLabelEvent event = (FollowLabelEvent) it;
        // A null event, video, label or publisher ends the handling with no change.
        if (event == null) return;
        ListVideo video = activity.video;
        if (video == null) return;
        FollowLabelData labelData = event.labelData;
        if (labelData == null) return;
        if (video == null || video.publisher == null) return;
        if (!TextUtils.equals(video == null || video.publisher == null ? null : video.publisher.authorId, labelData.id))
            return;
        ListVideo listVideo = activity.video;
        ArticleSource publisher = listVideo != null ? listVideo.publisher : null;
        if (publisher != null) {
            // isFollowed from the event overwrites the publisher's flag, and bindVideo then
            // redraws the view from it.
            publisher.isFollow = labelData.isFollowed;
        }

        activity.bindVideo(activity.video);
    }
}
