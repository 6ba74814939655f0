/*
 * Location homepage built on BaseTopicActivity: a single news page with no tabs, a 120dp header
 * base and a mask that darkens as the header collapses. Unlike the league screen, it requests
 * location details straight from ApiService and passes the result to LeagueLocationObserver along
 * with the presenter. Following is not allowed while the follower count is shown, and opening the
 * page is reported with the REFER_1 extra.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.util.ImageUtil;
import app.offline.select.AppUtils;
import u.a.b.a0.presenter.LeagueLocationObserver;

public class LocationActivity extends BaseTopicActivity {

    public static void start(Context context, String followId) {
        // Empty ids are ignored; FLAG_ACTIVITY_NEW_TASK is added when starting from a non-Activity
        // context.
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        Intent intent = new Intent(context, LocationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("followId", followId);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        ApiClient.create(ApiService.class).getLocationDetails(followId)
                .compose(NewsUtils::composeRequest)
                .subscribe(new LeagueLocationObserver(mPresenter));
    }

    @Override
    public void updateHeaderHeight() {
        // Replaces the base before each recompute, so the header becomes 120dp plus title and
        // description with no status bar term; the first layout in the base onCreate still uses
        // 150dp plus the status bar.
        minHeaderHeight = AppUtils.dpToPxFloat(this, 120.0F);
        super.updateHeaderHeight();
    }

    @Override
    public boolean isFollowedCountShown() {
        return true;
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Only page of the pager; since getTabTitles is empty, the base hides the tab strip.
        fragments.add(NewsListFragment.newInstance(followId, 11));
        return fragments;
    }

    @Override
    public boolean isFollowAllowed() {
        return false;
    }

    @Override
    public String getShareLink() {
        return AppUtils.buildShareUrl(String.format("morebuzz://%s?id=%s", "location_home_page", followId));
    }

    @Override
    public List<String> getTabTitles() {
        return Collections.emptyList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has already started loadData, so showBackgroundImage can later
        // replace this default.
        backgroundImage.setImageResource(R.drawable.bg_location);
        View arrowView = findViewById(R.id.arrow);
        if (arrowView != null) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        // The referrer comes from the "REFER_1" extra and may be null when the caller did not set
        // it.
        String refer1 = getIntent().getStringExtra("REFER_1");
        Report.Builder report = new Report.Builder();
        report.itemId = followId;
        report.action = "open_location_page";
        report.refer = refer1;
        report.sourceType = "2";
        NewsUtils.reportNewsEvent(report.build());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // darken the mask from half to full opacity while collapsing
                float ratio = (float) (-offset) / appBarLayout.getTotalScrollRange();
                // Alpha goes from 128 when expanded to 255 when fully collapsed, e.g. half
                // collapsed gives 191, while the RGB part 0x1b1e25 stays fixed.
                maskView.setBackgroundColor(
                        (((int) ((ratio * 127) + 128)) << 24)
                                | 0x1b1e25
                );
            }
        });
    }

    /**
     * Called from the base onCreate before loadData: adds the location icon with 8dp padding to
     * the title and its shadow copy, then hides the count, follow button and recommend icon from
     * the start.
     */
    @Override
    public void onViewPagerReady(RtlViewPager viewPager) {
        titleView.setCompoundDrawablePadding(AppUtils.dpToPxInt(this, 8));
        titleShadowView.setCompoundDrawablePadding(AppUtils.dpToPxInt(this, 8));
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_location_name, 0, 0, 0);
        titleShadowView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_location_name, 0, 0, 0);
        refreshComplete();
    }

    @Override
    public void removeFollowLabel(FollowLabelData labelData) {
        // ignore
    }

    @Override
    public void showBackgroundImage(String bgUrl) {
        // Uses bg_topic_homepage for both fallback images instead of the base class's ic_default.
        ImageUtil.loadImage(this, bgUrl, backgroundImage, R.drawable.bg_topic_homepage, R.drawable.bg_topic_homepage);
    }
}
