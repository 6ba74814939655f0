/*
 * Handles a tap on a followed-topic row. It reports a click event with the adapter's channel id
 * and the topic's id and follow type, then opens the topic's follow page from the adapter's
 * activity.
 */
package app.news.pager;

import android.view.View;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.fragment.MyFollowTopicsRecyclerViewAdapter;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;

public final class FollowTopicClickListener implements View.OnClickListener {
    public final MyFollowTopicsRecyclerViewAdapter.ViewHolder holder;
    public final FollowLabelData data;

    public FollowTopicClickListener(MyFollowTopicsRecyclerViewAdapter.ViewHolder holder, FollowLabelData data) {
        this.holder = holder;
        this.data = data;
    }

    public final void onClick(View it) {
        // The report is built and sent before navigation, so it is recorded even if opening the
        // page throws.
        Report.Builder builder = new Report.Builder();
        builder.channelId = holder.adapter.channelId;
        builder.itemId = this.data.id;
        builder.actionParam = this.data.followType;
        builder.action = "button_click";
        builder.refer = "follow_topic_list";
        builder.sourceType = "2";
        NewsUtils.reportNewsEvent(builder.build());

        AppHelper.openFollowPage(this.holder.adapter.activity, this.data);
    }
}
