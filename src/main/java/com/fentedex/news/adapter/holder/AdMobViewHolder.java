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
import com.google.android.gms.internal.ads.zzadj;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.ads.AdManager;
import app.feed.ArticleListView;
import app.feed.item.CardData;
import app.identity.NewsUtils;
import app.report.Report;
import u.i.b.f.a.b;
import u.i.b.f.a.c;
import u.i.b.f.a.d;
import app.ads.client.bf2;
import app.ads.client.if2;
import app.ads.client.la;
import app.ads.client.mf2;
import app.ads.client.re2;
import app.ads.client.rh2;
import app.ads.client.u4;
import app.ads.client.ue2;
import app.ads.client.uf2;

/**
 * Shows a native ad in a template. Once loaded, the ad is kept in item.extra, so rebinding the
 * same item reuses it without a new request.
 */
public class AdMobViewHolder extends BaseViewHolder<CardData> {

    public c adLoader;
    public TemplateView templateView;

    public AdMobViewHolder(@NonNull FragmentActivity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initView(@NonNull View itemView) {
        templateView = itemView.findViewById(R.id.ad_template_medium);
        u.i.b.b.a.a styles = new u.i.b.b.a.a();
        styles.e = new ColorDrawable(Color.WHITE);
        templateView.setStyles(styles);
    }

    @Override
    public void bindExtraViews() {
        // A preloaded ad for this label is taken only when the item has none of its own.
        if (item.extra == null) {
            item.extra = AdManager.takePreloadedAd(item.label);
        }

        if (item.extra != null) {
            updateLayoutVisibility(View.VISIBLE);
            templateView.setNativeAd(item.extra);
            return;
        }
        // A load already started by this holder is not restarted. If the loading check throws
        // RemoteException, a new request is made.
        if (adLoader != null) {
            boolean loading = false;
            try {
                loading = adLoader.b.k();
            } catch (RemoteException e) {
            }
            // Ad load in progress.
            if (loading) {
                return;
            }
        }
        // The row collapses to zero size while loading, so no empty gap shows until an ad arrives.
        templateView.setVisibility(View.GONE);

        // Hide view before Ad load success.
        updateLayoutVisibility(View.GONE);

        Context context = templateView.getContext();
        String unitId = item.label;
        NewsUtils.checkNotEmpty(context, "context cannot be null");

        bf2 clientFactory = mf2.j.b;
        la adapterCreator = new la();
        // A null client factory aborts binding with a NullPointerException.
        if (clientFactory == null) {
            throw null;
        }

        uf2 adBuilder = (uf2) new if2(clientFactory, context, unitId, adapterCreator).a(context, false);
        // On success the row is restored, the ad is stored with its load time, and a success event
        // is reported.
        u.i.b.f.a.r.i.a loadedListener = nativeAd -> {
            updateLayoutVisibility(View.VISIBLE);
            templateView.setVisibility(View.VISIBLE);
            templateView.setNativeAd(nativeAd);
            item.timestamp = System.currentTimeMillis();
            item.extra = nativeAd;

            // report admob events
            Report.Builder builder = new Report.Builder();
            builder.action = "admob_request";
            builder.progress = "bind";
            builder.refer = item.label;
            builder.actionParam = "success";
            NewsUtils.reportNewsEvent(builder.build());
        };
        // Each registration swallows its RemoteException on its own, so one failing does not stop
        // the remaining setup.
        try {
            adBuilder.a(new u4(loadedListener));

        } catch (RemoteException e) {
        }

        b adListener = new b() {
            @Override
            public void a(int errorCode) {
                itemView.setVisibility(View.GONE);
                templateView.setVisibility(View.GONE);

                // report admob events
                Report.Builder builder = new Report.Builder();
                builder.action = "admob_request";
                builder.progress = "bind";
                builder.refer = item.label;
                builder.actionParam = "failed";
                NewsUtils.reportNewsEvent(builder.build());
            }
        };
        try {
            adBuilder.a(new re2(adListener));
        } catch (RemoteException e) {
        }
        u.i.b.f.a.r.c.a optionsBuilder = new u.i.b.f.a.r.c.a();
        optionsBuilder.g = true;
        u.i.b.f.a.r.c mediationAdOptions = optionsBuilder.a();
        try {
            adBuilder.a(new zzadj(mediationAdOptions));
        } catch (RemoteException e) {
        }

        c adLoader = null;
        try {
            adLoader = new c(context, adBuilder.v1());
        } catch (RemoteException e) {
        }
        // Kept so the next bind can see a load still running.
        AdMobViewHolder.this.adLoader = adLoader;

        d adRequest = new d.a().a();
        rh2 requestData = adRequest.a;
        try {
            adLoader.b.b(ue2.a(adLoader.a, requestData));
        } catch (RemoteException e) {
        }
    }

    @Override
    public void bindPayload(int position, ArticleListView callback, List payloads) {
        // Do nothing.
    }

    /**
     * Sets both visibility and size so a hidden row takes no space. Visible restores wrap-content
     * height and full width.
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
