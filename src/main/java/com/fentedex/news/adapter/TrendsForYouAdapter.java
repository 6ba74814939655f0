/*
 * Shows one page of trending follow labels taken from TrendsForYouData and reports each one as it
 * is bound. The page is read once in the constructor, and a null trendsData leaves an empty list.
 * Each bind computes the label's overall rank and sends an exposure report with it. A tap hands
 * the same rank to ViewHolder.onLabelClick, which opens the follow page and reports that action.
 */
package com.fentedex.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.TrendsForYouData;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.report.Report;
import app.identity.NewsUtils;
import app.chat.helper.AppHelper;

public class TrendsForYouAdapter extends RecyclerView.Adapter {

    public TrendsForYouData trendsData;
    public List<FollowLabelData> labels;
    public String channelId;

    public TrendsForYouAdapter(TrendsForYouData trendsData, String channelId) {
        this.trendsData = trendsData;
        this.channelId = channelId;

        if(null != trendsData){
            // Keeps the returned page list; a null trendsData leaves labels null and the count at
            // 0.
            labels = trendsData.getCurrentPageData();
        }
    }

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrendsForYouAdapter.ViewHolder itemHolder = (TrendsForYouAdapter.ViewHolder) holder;
        if(null != labels){

            String actionParam = null;

            if(null != trendsData){
                // Rank across pages, assuming five labels per page. For example, page 2 at
                // position 0 gives "11".
                actionParam = String.valueOf(trendsData.getCurrentPage() * 5 + position + 1);
            }

            FollowLabelData labelData = labels.get(position);
            // Copied into locals that do not change so the click lambda can capture them.
            String currentLocalChannelId = channelId;

            if(null != labelData){

                itemHolder.nameView.setText(labelData.name);

                // Reported on every bind, so a row scrolled back into view is reported again.
                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = labelData.id;
                builder.action = "01";
                builder.refer = "trending";
                builder.actionParam = actionParam;
                NewsUtils.reportNewsEvent(builder.build());
            }else{
                // Clears the text so a recycled row does not keep an old name. A click on it does
                // nothing because onLabelClick ignores null.
                itemHolder.nameView.setText("");
            }

            String dataReportActionParam = actionParam;

            itemHolder.itemView.setOnClickListener(v -> {

                itemHolder.onLabelClick(labelData,currentLocalChannelId,dataReportActionParam,v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_trends_for_you_item,parent,false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        /**
         * Opens the follow page first, then reports "open_follow_page" with the same rank the
         * exposure used.
         */
        public void onLabelClick(FollowLabelData labelData, String channelId, String actionParam, View v){
            if(null != labelData){
                AppHelper.openFollowPage(itemView.getContext(),labelData);

                Report.Builder builder = new Report.Builder();
                builder.channelId = channelId;
                builder.itemId = labelData.id;
                builder.action = "open_follow_page";
                builder.refer = "trending";
                builder.actionParam = actionParam;
                NewsUtils.reportNewsEvent(builder.build());
            }
        }
    }
}
