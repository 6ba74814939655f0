/*
 * Shows a native ad card in the feed through the Google Mobile Ads native template. On bind, an ad
 * already stored on the card, or one returned by AdManager for the card's label, is shown at once;
 * otherwise the row is collapsed and an AdLoader is started with the label as ad unit id. A loaded
 * ad is stored on the card it was requested for and drawn only if the holder still shows that
 * card. Both success and failure send an admob_request report.
 */
package com.fentedex.news.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.ads.AdManager;
import app.feed.ArticleListView;
import app.feed.item.CardData;
import app.identity.NewsUtils;
import app.report.Report;

public class AdMobViewHolder extends BaseViewHolder<CardData> {

    public AdLoader adLoader;
    public TemplateView templateView;
    /**
     * The card the current adLoader was started for, which tells a load still running for this
     * card apart from one started for an earlier card.
     */
    private CardData loadingItem;

    public AdMobViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        templateView = itemView.findViewById(R.id.ad_template_medium);
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
        templateView.setStyles(styles);
    }

    @Override
    public void bindExtraViews() {
        // extra doubles as the cache of the loaded ad, so a card scrolled back into view reuses it
        // without a new request.
        if (item.extra == null) {
            item.extra = AdManager.takePreloadedAd(item.label);
        }

        if (item.extra != null) {
            updateLayoutVisibility(View.VISIBLE);
            templateView.setNativeAd(item.extra);
            return;
        }
        // A load already started by this holder for this item is not restarted.
        if (adLoader != null) {
            boolean loading = adLoader.isLoading();
            // Ad load in progress.
            if (loading && loadingItem == item) {
                return;
            }
        }
        // Collapsing the row first means a load that is still running or fails takes no space in
        // the list.
        templateView.setVisibility(View.GONE);

        // Hide view before Ad load success.
        updateLayoutVisibility(View.GONE);

        Context context = templateView.getContext();
        String unitId = item.label;
        NewsUtils.requireNonNull(context, "context cannot be null");

        AdLoader.Builder adBuilder = new AdLoader.Builder(context, unitId);
        // Captured so the callbacks update the card they were requested for, even after item has
        // been rebound to another card.
        final CardData adItem = item;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = nativeAd -> {
            // The ad and its load time are stored on the card whether or not it is still shown, so
            // a later bind of that card takes the cached branch above.
            adItem.timestamp = System.currentTimeMillis();
            adItem.extra = nativeAd;
            if (item == adItem) {
                updateLayoutVisibility(View.VISIBLE);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            }

            // report admob events
            Report.Builder builder = new Report.Builder();
            builder.action = "admob_request";
            builder.progress = "bind";
            builder.refer = adItem.label;
            builder.actionParam = "success";
            NewsUtils.reportNewsEvent(builder.build());
        };
        adBuilder.forUnifiedNativeAd(loadedListener);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only touches the row if it still shows this card; it was already sized to zero
                // before the request.
                if (item == adItem) {
                    itemView.setVisibility(View.GONE);
                    templateView.setVisibility(View.GONE);
                }

                // report admob events
                Report.Builder builder = new Report.Builder();
                builder.action = "admob_request";
                builder.progress = "bind";
                builder.refer = adItem.label;
                builder.actionParam = "failed";
                NewsUtils.reportNewsEvent(builder.build());
            }
        };
        adBuilder.withAdListener(adListener);
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setRequestMultipleImages(true);
        NativeAdOptions mediationAdOptions = optionsBuilder.build();
        adBuilder.withNativeAdOptions(mediationAdOptions);

        // A new loader replaces the field, while an earlier loader's callbacks still reach only
        // their own captured card.
        AdLoader adLoader = adBuilder.build();
        AdMobViewHolder.this.adLoader = adLoader;
        loadingItem = adItem;

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    @Override
    public void bindPayload(int position, ArticleListView callback, List payloads) {
        // Do nothing.
    }

    /**
     * Besides visibility, the size is set to zero so the RecyclerView leaves no gap for a hidden
     * row; the cast relies on itemView having RecyclerView.LayoutParams, and setLayoutParams
     * re-applies them so the new size takes effect.
     */
    public final void updateLayoutVisibility(int visibility) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visibility == View.VISIBLE) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }
}
