/*
 * Handles a tap on a hashtag span. It first sends a title_hashtag report, then builds a
 * FollowLabelData from the hashtag's id, type and biz type and opens the follow page for it. Every
 * input is fixed at construction, so each handler serves the one span it was made for.
 */
package app.feed.item;

import android.content.Context;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.HashTag;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.SpanBuilder;

public final class HashTagClickHandler implements SpanBuilder.OnSpanClickListener {

    public final String pageId;
    public final String referrer;
    public final String sourceName;
    public final HashTag hashTag;
    public final Context context;

    public HashTagClickHandler(
            String pageId,
            String referrer,
            String sourceName,
            HashTag hashTag,
            Context context
    ) {
        this.pageId = pageId;
        this.referrer = referrer;
        this.sourceName = sourceName;
        this.hashTag = hashTag;
        this.context = context;
    }

    @Override
    public void onSpanClick() {
        // Report mapping: pageId becomes the item id, referrer the action param, sourceName the
        // refer value, and the hashtag id goes into follow topics with source type 4.
        Report.Builder builder = new Report.Builder();
        builder.itemId = pageId;
        builder.sourceType = "4";
        builder.action = "title_hashtag";
        builder.actionParam = referrer;
        builder.refer = sourceName;
        builder.followTopics = hashTag.getId();
        NewsUtils.reportNewsEvent(builder.build());

        FollowLabelData data = new FollowLabelData();
        data.id = hashTag.getId();
        data.followType = hashTag.getType();
        data.bizType = hashTag.getBizType();
        // sourceName is also handed to the follow page as its source, with "@" as the last
        // argument.
        AppHelper.openFollowPage(context, data, sourceName, "@");
    }
}
