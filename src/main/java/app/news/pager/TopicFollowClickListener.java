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

    public TopicFollowClickListener(RankingTopicsAdapter.ViewHolder viewHolder, FollowLabelData followLabelData) {
        this.viewHolder = viewHolder;
        this.followData = followLabelData;
    }

    @Override
    public final void onFollowClick(FollowButton followButton) {
        RankingTopicsAdapter.ViewHolder viewHolder = this.viewHolder;
        FollowLabelData followLabelData = this.followData;
        Report.Builder builder = new Report.Builder();
        builder.channelId = viewHolder.adapter.channelId;
        builder.itemId = followLabelData.id;
        builder.actionParam = followLabelData.followType;
        builder.action = "button_click";
        builder.refer = "channel_topic_follow";
        builder.sourceType = "2";
        NewsUtils.reportNewsEvent(builder.build());
        FollowManager.getInstance().follow(followLabelData, new FollowRequestCallback(viewHolder));
    }
}
