/*
 * Shows one explore module tile: a round background picture, a logo and a display name. Binding
 * adds an exposure report and a click that reports and then opens the module's link, both tagged
 * with the module's id as the channel. Any item that is not module data leaves the tile blank,
 * with no click and no exposure report, so a reused holder carries nothing over. recycle cancels
 * both image loads.
 */
package com.fentedex.news.explore.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.explore.data.ExploreModuleData;
import com.fentedex.news.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.report.exposure.task.view.ExposableView;

public class ExploreModuleViewHolder extends ExploreBaseViewHolder {

    public UIBusService uiBusService;
    public CircleImageView bgImage;
    public AppCompatImageView logoImage;
    public TextView nameText;

    public ExploreModuleViewHolder(@NonNull View itemView) {
        super(itemView);
        // Assigned after super(), so initViews cannot use it; the click handler checks it for
        // null.
        uiBusService = NewsUtils.getService(UIBusService.class);
    }

    @Override
    public void initViews(View view) {
        bgImage = view.findViewById(R.id.iv_bg);
        logoImage = view.findViewById(R.id.iv_logo);
        nameText = view.findViewById(R.id.tv_name);
    }

    @Override
    public void recycle() {
        try {
            // Both the background and the logo loads are cleared here.
            Glide.with(itemView.getContext()).clear(bgImage);
            Glide.with(itemView.getContext()).clear(logoImage);
        } catch (Exception ignored) { }
    }

    @Override
    public void bindData(BaseData item) {
        bgImage.setImageResource(R.drawable.ic_default);
        // Cancelling the old logo request before nulling the drawable stops a load started for an
        // earlier item from landing on this reused view.
        Glide.with(itemView.getContext()).clear(logoImage);
        logoImage.setImageDrawable(null);
        nameText.setText("");
        if(item instanceof ExploreModuleData) {
            final ExploreModuleData data = (ExploreModuleData) item;
            if(!TextUtils.isEmpty(data.getBackgroundPic())) {
                ImageUtil.loadImage(itemView.getContext(), data.getBackgroundPic(),
                        bgImage, R.drawable.ic_default, R.drawable.ic_default);
            }
            if(!TextUtils.isEmpty(data.getLogo())) {
                // With no logo, the view stays empty rather than showing a placeholder.
                ImageUtil.loadImageWithThumbnail(itemView.getContext(), data.getLogo(), null, logoImage);
            }
            nameText.setText(data.getDisplayName());
            itemView.setOnClickListener(view -> {
                Report.Builder reportItemBuilder = new Report.Builder();
                // The click and exposure reports carry the same channel id, item id and refer, and
                // differ only in action: "button_click" here, "01" for exposure.
                reportItemBuilder.channelId = data.getId();
                reportItemBuilder.itemId = data.getLinkUrl();
                reportItemBuilder.action = "button_click";
                reportItemBuilder.refer = "explore_blocks";
                NewsUtils.reportNewsEvent(reportItemBuilder.build());
                if(uiBusService != null && !TextUtils.isEmpty(data.getLinkUrl())) {
                    uiBusService.openUri(data.getLinkUrl(), null);
                }
            });
            if(itemView instanceof ExposableView) {
                ExposableView exposableView = ((ExposableView) itemView);
                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.channelId = data.getId();
                reportBuilder.itemId = data.getLinkUrl();
                reportBuilder.action = "01";
                reportBuilder.refer = "explore_blocks";
                exposableView.setViewReportBuilder(reportBuilder);
            }
        } else {
            // Removing the listener and report builder stops a tile reused for a non-module item
            // from opening or reporting an earlier module.
            itemView.setOnClickListener(null);
            if(itemView instanceof ExposableView) {
                ((ExposableView) itemView).setViewReportBuilder(null);
            }
        }
    }
}
