/*
 * Shows one followed label: its avatar, drawn by the follow manager, and its name, with a '#' in
 * front for tags and coverages. Binding also attaches an exposure report keyed by the label id. It
 * sets a click that reports and then opens the follow page. recycle cancels the avatar's image
 * load.
 */
package com.fentedex.news.explore.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.explore.data.ExploreFollowData;
import com.fentedex.news.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.transsnet.news.more.ngblog.R;

import app.chat.helper.AppHelper;
import app.identity.NewsUtils;
import app.report.Report;
import app.report.exposure.task.view.ExposableView;
import app.follow2.FollowManager;

public class ExploreFollowViewHolder extends ExploreBaseViewHolder {

    public CircleImageView logoImage;

    public TextView nameText;

    public ExploreFollowViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {
        logoImage = view.findViewById(R.id.iv_logo);
        nameText = view.findViewById(R.id.tv_name);
    }

    @Override
    public void recycle() {
        try {
            Glide.with(itemView.getContext()).clear(logoImage);
        } catch (Exception ignored) { }
    }

    @Override
    public void bindData(final BaseData item) {
        // Resets the avatar to the default picture and empties the name, so a reused holder keeps
        // nothing from an earlier label when the new item is not follow data or holds no label.
        logoImage.setImageBitmap(null);
        logoImage.setImageDrawable(null);
        logoImage.setImageResource(R.drawable.ic_follow_default);
        nameText.setText("");
        if(item instanceof ExploreFollowData) {
            final FollowLabelData data = ((ExploreFollowData) item).getData();
            if(data != null) {
                FollowManager.getInstance().bindAvatar(logoImage, data);
                // Only the types "Tag" and "SpCoverage" get the prefix, so name "Football" shows
                // as "#Football"; every other type shows the bare name.
                if (TextUtils.equals(data.followType, "Tag")
                        || TextUtils.equals(data.followType, "SpCoverage")) {
                    nameText.setText(String.format("#%s", data.name));
                } else {
                    nameText.setText(data.name);
                }
                if(itemView instanceof ExposableView) {
                    ExposableView exposableView = ((ExposableView) itemView);
                    Report.Builder reportBuilder = new Report.Builder();
                    reportBuilder.itemId = data.id;
                    reportBuilder.action = "01";
                    reportBuilder.refer = "Explore_list";
                    exposableView.setViewReportBuilder(reportBuilder);
                }
            }
            // The listener is set even when the label is null, and then a click does nothing;
            // setting it also replaces any listener left by an earlier binding.
            itemView.setOnClickListener(view -> {
                if(data != null) {
                    Report.Builder reportItemBuilder = new Report.Builder();
                    reportItemBuilder.itemId = data.id;
                    reportItemBuilder.action = "button_click";
                    reportItemBuilder.refer = "Explore_list";
                    NewsUtils.reportNewsEvent(reportItemBuilder.build());
                    AppHelper.openFollowPage(itemView.getContext(), data, "Explore_list");
                }
            });

        }
    }
}
