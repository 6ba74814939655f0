/*
 * Shows one banner card: a round image loaded from the item's logo, and a caption with a mask
 * behind it. Binding attaches an exposure report to the item view and a click on the image that
 * reports and then opens the item's link. bindData resets the image and caption before each
 * binding, and recycle cancels the image load when the list lets go of the holder.
 */
package com.fentedex.news.explore.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.explore.data.ExploreBannerData;
import com.fentedex.news.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.netease.tech.uibus.UIBusService;
import com.transsnet.news.more.ngblog.R;

import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;
import app.report.exposure.task.view.ExposableView;

public class ExploreBannerViewHolder extends ExploreBaseViewHolder {

    public UIBusService uiBusService;
    public CircleImageView bgImage;
    public AppCompatImageView maskImage;
    public TextView nameText;

    public ExploreBannerViewHolder(@NonNull View itemView) {
        super(itemView);
        // Assigned after super(), so it is still unset while initViews runs; the click handler
        // checks it for null.
        uiBusService = NewsUtils.getService(UIBusService.class);
    }

    @Override
    public void initViews(View view) {
        bgImage = view.findViewById(R.id.iv_bg);
        maskImage = view.findViewById(R.id.iv_mask);
        nameText = view.findViewById(R.id.tv_name);
    }

    @Override
    public void recycle() {
        try {
            Glide.with(itemView.getContext()).clear(bgImage);
        } catch (Exception ignored) { }
    }

    @Override
    public void bindData(final BaseData item) {
        // Holders are reused, so the placeholder and empty caption clear what an earlier item left
        // when this item has no logo or description.
        bgImage.setImageResource(R.drawable.ic_default);
        nameText.setText("");
        if(item instanceof ExploreBannerData) {
            final ExploreBannerData data = (ExploreBannerData) item;
            if(!TextUtils.isEmpty(data.getLogo())) {
                ImageUtil.loadImage(itemView.getContext(), data.getLogo(),
                        bgImage, R.drawable.ic_default, R.drawable.ic_default);
            }
            if(itemView instanceof ExposableView) {
                ExposableView exposableView = ((ExposableView) itemView);
                Report.Builder reportBuilder = new Report.Builder();
                reportBuilder.itemId = data.getLinkUrl();
                reportBuilder.action = "01";
                reportBuilder.refer = "explore_banner";
                exposableView.setViewReportBuilder(reportBuilder);
            }
            nameText.setText(data.getDesc());
            // The mask shows only when there is a caption: desc "" gives GONE, while "Sale" gives
            // VISIBLE.
            maskImage.setVisibility(TextUtils.isEmpty(data.getDesc()) ? View.GONE : View.VISIBLE);
            bgImage.setOnClickListener(view -> {
                Report.Builder reportItemBuilder = new Report.Builder();
                reportItemBuilder.itemId = data.getLinkUrl();
                reportItemBuilder.action = "button_click";
                reportItemBuilder.refer = "explore_banner";
                // The click is reported even when no link can be opened; navigation needs both the
                // service and a non-empty link.
                NewsUtils.reportNewsEvent(reportItemBuilder.build());
                if(uiBusService != null && !TextUtils.isEmpty(data.getLinkUrl())) {
                    uiBusService.openUri(data.getLinkUrl(), null);
                }
            });

        }
    }
}
