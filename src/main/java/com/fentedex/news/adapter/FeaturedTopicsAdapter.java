/*
 * Lists topics from follows plus one extra "view all" cell at the end, using one layout and one
 * holder for both kinds. Each bind resets every view, because a recycled holder may last have
 * shown the other kind of cell. Each bound topic sends an exposure report with action "01", and
 * opening a topic sends a click report with action "10".
 */
package com.fentedex.news.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.helper.AppHelper;
import app.follow2.FollowManager;
import app.identity.NewsUtils;
import app.report.Report;
import app.support.StringConcat;

public class FeaturedTopicsAdapter extends RecyclerView.Adapter {

    /**
     * Callers replace or fill this list directly; the adapter does not call notify when it
     * changes.
     */
    public List<FollowLabelData> follows = new ArrayList<>();

    @Override
    public int getItemCount() {
        // The "view all" cell appears only when at least one topic exists; e.g. 3 topics give 4
        // rows, and position 3 is "view all".
        if (follows == null || follows.size() == 0) {
            return 0;
        }
        return follows.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        if (follows != null) {
            if (position == follows.size()) {
                followViewHolder.bind(null, true);
            } else {
                followViewHolder.bind(follows.get(position), false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowViewHolder(StringConcat.inflateInflate(parent, R.layout.featured_topics_follow_item, parent, false));
    }

    public static class FollowViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public AppCompatImageView logoView;
        public TextView nameView, tipView;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_pic);
            logoView = itemView.findViewById(R.id.iv_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            tipView = itemView.findViewById(R.id.tv_tip);
        }

        public void bind(FollowLabelData data, boolean isViewAll) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity and removes the activities
            // above it, and the extras select the navigation item and the channel to open.
            if (isViewAll) {
                avatarView.setImageResource(R.drawable.bg_featured_topics_view_all);
                nameView.setText("");
                tipView.setText(R.string.view_all);
                tipView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(itemView.getContext(), MainActivity.class);
                    intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
                    intent.putExtra("default_channel_item", "topic");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    itemView.getContext().startActivity(intent);
                });
            } else {
                // Defaults are set before the data is applied so that nothing from an earlier bind
                // of this recycled holder stays visible.
                avatarView.setImageResource(R.drawable.ic_follow_default);
                nameView.setText("");
                tipView.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                if (data != null) {
                    FollowManager.getInstance().bindAvatar(avatarView, data);
                    // Tag and SpCoverage names get a leading hash, e.g. "news" shows as "#news".
                    if (TextUtils.equals(data.followType, "Tag")
                            || TextUtils.equals(data.followType, "SpCoverage")) {
                        nameView.setText(String.format("#%s", data.name));
                    } else {
                        nameView.setText(data.name);
                    }
                    // The exposure report is sent on every bind, so scrolling a topic back into
                    // view reports it again; SpCoverage reports source type "8" and every other
                    // type reports "2".
                    Report.Builder builder = new Report.Builder();
                    builder.itemId = data.id;
                    builder.sourceType = TextUtils.equals(data.followType, "SpCoverage") ? "8" : "2";
                    builder.action = "01";
                    builder.refer = "featured_topics";
                    NewsUtils.reportNewsEvent(builder.build());
                }
                // The listener is replaced on every bind and captures this bind's data, so a
                // recycled holder always opens the topic it currently shows.
                itemView.setOnClickListener(v -> {
                    if(data != null){
                        AppHelper.openFollowPage(itemView.getContext(), data);
                        Report.Builder clickBuilder = new Report.Builder();
                        clickBuilder.itemId = data.id;
                        clickBuilder.sourceType = TextUtils.equals(data.followType, "SpCoverage") ? "8" : "2";
                        clickBuilder.action = "10";
                        clickBuilder.refer = "featured_topics";
                        NewsUtils.reportNewsEvent(clickBuilder.build());
                    }
                });
            }
        }
    }

}
