/*
 * Handles a tap on a hashtag span that comes with a title. It reports a title_hashtag event, then
 * opens the follow page for a FollowLabelData built from the hashtag's id, type and biz type. The
 * flow matches HashTagClickHandler, but the report fields are laid out differently.
 */
package app.feed.item;

import android.content.Context;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.HashTag;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.SpanBuilder;

public final class HashTagWithTitleClickHandler implements SpanBuilder.OnSpanClickListener {

    public final String pageId;
    public final String referrer;
    public final String sourceName;
    public final String title;
    public final HashTag hashTag;
    public final Context context;

    public HashTagWithTitleClickHandler(
            String pageId,
            String referrer,
            String sourceName,
            String title,
            HashTag hashTag,
            Context context
    ) {
        this.pageId = pageId;
        this.referrer = referrer;
        this.sourceName = sourceName;
        this.title = title;
        this.hashTag = hashTag;
        this.context = context;
    }

    @Override
    public void onSpanClick() {
        // Mapping differs from HashTagClickHandler: referrer goes to the channel id, sourceName to
        // the action param and title to refer, while pageId stays the item id.
        Report.Builder builder = new Report.Builder();
        builder.itemId = pageId;
        builder.channelId = referrer;
        builder.sourceType = "4";
        builder.action = "title_hashtag";
        builder.actionParam = sourceName;
        builder.refer = title;
        builder.followTopics = hashTag.getId();
        NewsUtils.reportNewsEvent(builder.build());

        FollowLabelData data = new FollowLabelData();
        data.id = hashTag.getId();
        data.followType = hashTag.getType();
        data.bizType = hashTag.getBizType();
        // The title, not sourceName, is passed to the follow page as its source.
        AppHelper.openFollowPage(context, data, title, "@");
    }
}
