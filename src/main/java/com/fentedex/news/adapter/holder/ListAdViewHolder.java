/*
 * Shows a single feed ad picture loaded with Glide as a bitmap, then sets the image view's
 * ConstraintLayout ratio to the bitmap's own width and height so the ad keeps its shape. Every
 * bind also sends an exposure report for the ad, and a tap opens the ad's link through the UI
 * router and sends a click report. The adTarget field ties each load to the bind that started it,
 * so a late result for an earlier ad is dropped.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.tech.uibus.UIBusService;
import com.netease.tech.uibus.UIRouter;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.feed.ArticleListView;
import app.feed.item.ListAdData;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;

public class ListAdViewHolder extends BaseViewHolder<ListAdData> implements View.OnClickListener {

    public ImageView adImage;

    /**
     * The target of the latest load; each bind replaces it, and a callback whose target no longer
     * matches returns without touching the view.
     */
    private CustomTarget<Bitmap> adTarget;

    public ListAdViewHolder(@NonNull FragmentActivity hostActivity, @NonNull Fragment hostFragment, @NonNull View itemView) {
        super(hostActivity, hostFragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        adImage = itemView.findViewById(R.id.list_ad);
        adImage.setOnClickListener(this);
    }

    @Override
    public void bindExtraViews() {
        // The same drawable serves as placeholder and error image; the disk cache keeps the
        // decoded resource.
        RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.feed_ad_load)//图片加载出来前，显示的图片
            .error(R.drawable.feed_ad_load)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Context context = adImage.getContext();
        // Cleared before the context check, so if no new load starts, a callback from the previous
        // bind can no longer match and is ignored.
        adTarget = null;
        if (ImageUtil.isContextValid(context)) {
            Glide.with(context)
                .asBitmap()
                .load(item.ads.imgUrl)
                .apply(options)
                .into(adTarget = new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap originBitmap, @Nullable Transition<? super Bitmap> transition) {
                        // If the row was bound to ad A and then to ad B before A finished, A's
                        // callback finds adTarget pointing at B's target and returns.
                        if (adTarget != this) {
                            return;
                        }
                        int width = originBitmap.getWidth();//图片的宽
                        int height = originBitmap.getHeight();//图片的高
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adImage.getLayoutParams();
                        // A 1080 by 540 bitmap gives the ratio "1080:540", so ConstraintLayout
                        // keeps the view at a 2:1 width-to-height shape.
                        layoutParams.dimensionRatio = width + ":" + height;
                        adImage.setLayoutParams(layoutParams);
                        adImage.setImageBitmap(originBitmap);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        }


        // The exposure report is sent on every bind, whether or not the image loads, with the ad's
        // link URL as the item id.
        Report.Builder builder = new Report.Builder();
        builder.action = "01";
        builder.actionParam = channelId;
        builder.refer = "feed_list_ad";
        builder.itemId = item.ads.linkUrl;
        NewsUtils.reportNewsEvent(builder.build());

    }

    @Override
    public void bindPayload(int position, ArticleListView articleListView, List<Object> payloads) {
        //无效果
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.list_ad){

            // The link opens only when the router service exists, but the click report below is
            // sent in both cases.
            UIRouter uiBusService = NewsUtils.getService(UIBusService.class);
            if (uiBusService != null) {
                uiBusService.openUri(item.ads.linkUrl, null);
            }

            Report.Builder builder = new Report.Builder();
            builder.action = "button_click";
            builder.actionParam = channelId;
            builder.refer = "feed_list_ad";
            builder.itemId = item.ads.linkUrl;
            NewsUtils.reportNewsEvent(builder.build());

        }
    }
}
