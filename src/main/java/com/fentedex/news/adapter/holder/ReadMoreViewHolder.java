/*
 * Renders a "read more" row naming a subtitle group and, on tap, opens either that subtitle's
 * sub-list or a hashtag's follow page, then reports the click. The tap handler is installed once
 * in initView and reads item when clicked, so it follows the current binding;
 * createViewReportBuilder supplies the matching impression report.
 */
package com.fentedex.news.adapter.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.synolor.SynoLorSubListActivity;
import com.fentedex.news.synolor.data.ReadMoreData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.identity.NewsUtils;
import app.report.Report;
import app.feed.ArticleListView;
import app.chat.helper.AppHelper;

public class ReadMoreViewHolder extends BaseViewHolder<ReadMoreData> {

    public TextView textView;

    public ReadMoreViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View v) {
        textView = v.findViewById(R.id.text);
        v.setOnClickListener(v1 -> {
            // Taps before binding, or on an item with no group, are ignored because every later
            // step reads the group.
            if (item == null || item.getGroup() == null) {
                return;
            }
            String hashtagId = item.getGroup().hashtagId;
            // An empty or null hashtagId opens the sub-list by SynoLor id plus subtitle id and
            // name; otherwise a follow page is opened for the hashtag with follow type "Tag".
            if (TextUtils.isEmpty(hashtagId)) {
                SynoLorSubListActivity.start(activity,item.getSynoLorId(),item.getGroup().subtitleId,item.getGroup().subtitleName);
            } else {
                FollowLabelData data = new FollowLabelData();
                data.id = hashtagId;
                data.followType = "Tag";
                AppHelper.openFollowPage(activity, data);
            }

            // The click report is sent for both destinations and shares channel, item and source
            // type "8" with the view report below, differing only in action "10" versus "01".
            Report.Builder builder = new Report.Builder();
            builder.channelId = item.getSynoLorId();
            builder.itemId = item.getGroup().subtitleId;
            builder.sourceType = "8";
            builder.action = "10";

            builder.refer = getRefer();
            NewsUtils.reportNewsEvent(builder.build());
        });
    }

    @Override
    public void bindExtraViews() {
        Resources resources = textView.getResources();
        String text = resources.getString(com.transsnet.news.more.ngblog.R.string.read_more);
        // Joins the read_more string, a space, '#' and the subtitle name, so subtitleName "Sports"
        // gives "<read_more text> #Sports".
        text = String.format("%s #%s",text,item.getGroup().subtitleName);
        textView.setText(text);
    }

    @Override
    public Report.Builder createViewReportBuilder(ListArticle article) {
        Report.Builder builder = new Report.Builder();
        builder.channelId = item.getSynoLorId();
        builder.itemId = item.getGroup().subtitleId;
        builder.sourceType = "8";
        builder.action = "01";
        builder.refer = getRefer();
        return builder;
    }

    @Override
    public void bindPayload(int position, ArticleListView view, List payloads) {

    }
}
