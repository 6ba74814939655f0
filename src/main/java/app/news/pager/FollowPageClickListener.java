/*
 * Handles a tap on a followed-topic row in the ranking list. The tap sends one analytics event
 * tagged with the adapter's channel and the topic's id and follow type, then opens that topic's
 * follow page from the adapter's activity.
 */
package app.news.pager;

import android.view.View;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.fragment.RankingTopicsAdapter;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;

public final class FollowPageClickListener implements View.OnClickListener {

    public final RankingTopicsAdapter.ViewHolder viewHolder;
    public final FollowLabelData followData;

    public FollowPageClickListener(RankingTopicsAdapter.ViewHolder viewHolder, FollowLabelData followLabelData) {
        this.viewHolder = viewHolder;
        this.followData = followLabelData;
    }

    @Override
    public final void onClick(View view) {
        Report.Builder builder = new Report.Builder();
        // The channel comes from the adapter shared by every row, and the item id and type come
        // from this row's data. This lets the report tell rows and channels apart.
        builder.channelId = this.viewHolder.adapter.channelId;
        builder.itemId = this.followData.id;
        builder.actionParam = this.followData.followType;
        builder.action = "open_follow_page";
        builder.refer = "follow_topic_list";
        builder.sourceType = "2";
        NewsUtils.reportNewsEvent(builder.build());
        // The report is sent before navigation, and the same refer string goes to the opened page.
        // The event and the page visit therefore share one source label.
        AppHelper.openFollowPage(this.viewHolder.adapter.activity, this.followData, "follow_topic_list");
    }
}
