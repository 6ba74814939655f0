/*
 * Handles a tap on a ranking row's follow button. It sends a button-click analytics event for the
 * row's topic, then asks the shared FollowManager to follow that topic. A FollowRequestCallback
 * bound to the same row refreshes or resets the row once the request resolves.
 */
package app.news.pager;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.fragment.RankingTopicsAdapter;
import com.fentedex.news.widget.FollowButton;

import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.report.Report;

public final class TopicFollowClickListener implements FollowButton.FollowListener {

    public final RankingTopicsAdapter.ViewHolder viewHolder;
    public final FollowLabelData followData;

    public TopicFollowClickListener(RankingTopicsAdapter.ViewHolder viewHolder, FollowLabelData followData) {
        this.viewHolder = viewHolder;
        this.followData = followData;
    }

    @Override
    public final void onFollowClick(FollowButton followButton) {
        Report.Builder builder = new Report.Builder();
        // The report fields mirror FollowPageClickListener. Only the action and refer differ,
        // which is how this button click is told apart from opening the topic's page.
        builder.channelId = viewHolder.adapter.channelId;
        builder.itemId = followData.id;
        builder.actionParam = followData.followType;
        builder.action = "button_click";
        builder.refer = "channel_topic_follow";
        builder.sourceType = "2";
        NewsUtils.reportNewsEvent(builder.build());
        // A new callback is made per click, so each request updates the row that issued it.
        FollowManager.getInstance().follow(followData, new FollowRequestCallback(viewHolder));
    }
}
