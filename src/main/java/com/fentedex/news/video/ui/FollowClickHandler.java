/*
 * Handles a tap on the follow button for a video's publisher: it copies the publisher's id, name,
 * logo and type into a FollowLabelData, asks FollowManager to follow it, and reports a "follow"
 * event with source type "1" and referrer "video_recommend_list".
 */
package com.fentedex.news.video.ui;

import androidx.annotation.NonNull;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.widget.FollowButton;

import app.report.Report;
import app.identity.NewsUtils;
import app.follow2.FollowManager;

public final class FollowClickHandler implements FollowButton.FollowListener {
    public final ListVideo video;

    @Override
    public final void onFollowClick(@NonNull FollowButton button) {
        FollowLabelData labelData = new FollowLabelData();
        // publisher is used without a null check, so the handler must be built for a video that
        // has one.
        ArticleSource publisher = video.publisher;
        labelData.id = publisher.authorId;
        // The publisher name is used as both the display name and the name.
        labelData.displayName = labelData.name = publisher.name;
        labelData.logo = publisher.authorLogo;
        labelData.followType = publisher.type;
        FollowManager.getInstance().follow(labelData, null);
        Report.Builder builder = new Report.Builder();
        builder.itemId = labelData.id;
        builder.sourceType = "1";
        builder.action = "follow";
        builder.refer = "video_recommend_list";
        NewsUtils.reportNewsEvent(builder.build());
    }

    public FollowClickHandler(ListVideo video) {
        this.video = video;
    }
}
