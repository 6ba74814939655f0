/*
 * Handles a follow-button click on a followed-topic row. It reports a click event carrying the
 * adapter's channel and the topic's id and follow type. It then asks FollowManager to follow the
 * topic, and FollowTopicStateListener redraws the row when the result arrives.
 */
package app.news.pager;

import kotlin.jvm.internal.Intrinsics;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;
import com.fentedex.news.widget.FollowButton;

import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.report.Report;

public final class FollowButtonListener implements FollowButton.FollowListener {
    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;
    public final FollowLabelData data;

    public FollowButtonListener(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder, FollowLabelData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onFollowClick(FollowButton it) {
        // Without a topic the method throws before anything is reported or followed.
        if (null == data) {
            Intrinsics.checkParameterIsNotNull(null, "followData");
            throw null;
        }

        Report.Builder builder = new Report.Builder();
        builder.channelId = holder.adapter.channelId;
        builder.itemId = data.id;
        builder.actionParam = data.followType;
        builder.action = "button_click";
        builder.refer = "channel_topic_follow";
        builder.sourceType = "2";
        NewsUtils.reportNewsEvent(builder.build());

        // The callback holds the view holder rather than a position, so it can look up the row's
        // current position when the result comes back.
        FollowManager.getInstance().follow(data, new FollowTopicStateListener(holder));
    }
}
