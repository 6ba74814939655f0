package com.fentedex.news.video.adapter;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.widget.FollowButton;

import app.report.Report;
import app.identity.NewsUtils;
import app.follow2.FollowManager;

/**
 * Follows the author of the given video and reports the follow event.
 */
public final class NewVideoHolder$FollowClickListener implements FollowButton.FollowListener {
    public final ListVideo video;

    @Override
    public final void onFollowClick(FollowButton it) {
        FollowLabelData followLabelData = new FollowLabelData();
        // The publisher is read without a null check, so the video must have one.
        ArticleSource articleSource = this.video.publisher;
        String str = articleSource.authorId;
        followLabelData.id = str;
        followLabelData.name = articleSource.name;
        followLabelData.displayName = followLabelData.name;
        followLabelData.logo = articleSource.authorLogo;
        followLabelData.followType = articleSource.type;
        FollowManager.getInstance().follow(followLabelData, null);
        Report.Builder builder = new Report.Builder();
        builder.itemId = followLabelData.id;
        builder.sourceType = "1";
        builder.action = "follow";
        // The refer is always "video_recommend_list", whatever list the row came from.
        builder.refer = "video_recommend_list";
        NewsUtils.reportNewsEvent(builder.build());
    }

    public NewVideoHolder$FollowClickListener(ListVideo listVideo) {
        this.video = listVideo;
    }
}
