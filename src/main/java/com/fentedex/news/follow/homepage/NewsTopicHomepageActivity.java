/*
 * Shows a news topic's homepage: two news-list tabs for the followed id, a share text built from
 * the loaded follow label, and a header whose dark mask deepens as the app bar collapses. The base
 * activity supplies followId, mPresenter and the header views, and this class fills in fragments,
 * titles, share text and data loading. onCreate sets the default background, reports an
 * "open_follow_page" event carrying the caller's refer, and hooks the mask to the app bar offset.
 * The static launchers pass the id under the "followId" extra and skip empty ids.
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
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.offline.select.AppUtils;
import app.identity.NewsUtils;
import app.report.Report;
import app.util.ImageUtil;

public class NewsTopicHomepageActivity extends BaseTopicActivity {
    @Override
    public List<Fragment> getFragments() {
        // Fragments are listed in the same order as the titles from getTabTitles: the first list
        // goes with "latest", the second with "hot".
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsListFragment.newInstance(followId, 4));
        fragments.add(NewsListFragment.newInstance(followId, 3));
        return fragments;
    }

    @Override
    public String getShareLink() {
        // The cast fails with a ClassCastException unless mPresenter is a LeaguePresenter, and
        // followLabel is null until the follow detail has been set on it.
        FollowLabelData followLabelData = ((LeaguePresenter)mPresenter).followLabel;
        StringBuilder content = new StringBuilder();
        if (followLabelData != null) {
            content.append(getString(R.string.follow_label_share_default, followLabelData.name));
        }
        content.append("\n").append(AppConfig.homeUrl);
        if (followLabelData != null) {
            content.append(AppUtils.buildTopicUrl(followLabelData, String.format("morebuzz://%s?id=%s", "news_topic_detail", followId)));
        }
        return content.toString();
    }

    @Override
    public List<String> getTabTitles() {
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.latest));
        strings.add(getString(R.string.hot));
        return strings;
    }

    @Override
    public void removeFollowLabel(FollowLabelData followLabelData) {
        showPostTip();
    }

    @Override
    public void loadData() {
        mPresenter.loadFollowDetail(followId);
    }

    @Override
    public void onViewPagerReady(RtlViewPager viewPager) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the local drawable first, so the header has a picture before showBackgroundImage
        // loads a remote one.
        backgroundImage.setImageResource(R.drawable.bg_topic_homepage);
        maskView.setVisibility(View.VISIBLE);

        // Null when opened through launch(), which puts no "REFER_1" extra, so the report then
        // carries a null refer.
        String refer = getIntent().getStringExtra("REFER_1");
        Report.Builder resource = new Report.Builder();
        resource.itemId = followId;
        resource.action = "open_follow_page";
        resource.refer = refer;
        resource.sourceType = "2";
        NewsUtils.reportNewsEvent(resource.build());

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Fraction of the collapse: 0 when fully expanded (offset 0), 1 when the offset equals
            // minus the total scroll range.
            float per = (float) -verticalOffset / appBarLayout.getTotalScrollRange();
            // Mask alpha grows from 128 to 255 as the app bar collapses
            int alpha = (int) (128 + per * 127);
            // Alpha goes in the top byte over the fixed RGB 0x1b1e25; at half collapse alpha is
            // (int)191.5 = 191, giving 0xBF1B1E25.
            maskView.setBackgroundColor(alpha << 24 | 0x1b1e25);
        });
    }

    @Override
    public boolean isFollowedCountShown() {
        return true;
    }

    @Override
    public boolean isFollowAllowed() {
        return false;
    }

    /**
     * An empty or null id returns without starting anything. A context that is not an Activity
     * needs FLAG_ACTIVITY_NEW_TASK, because Android only starts an activity from outside an
     * activity when it is given a new task.
     */
    public static void launchWithRefer(Context context, String followId, String refer) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        Intent intent = new Intent(context, NewsTopicHomepageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("followId", followId);
        intent.putExtra("REFER_1", refer);
        context.startActivity(intent);
    }

    /**
     * Same as launchWithRefer but without a refer extra.
     */
    public static void launch(Context context, String followId) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        Intent intent = new Intent(context, NewsTopicHomepageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("followId", followId);
        context.startActivity(intent);
    }

    @Override
    public void showBackgroundImage(String backgroundUrl) {
        // Passes the same drawable set in onCreate for both drawable arguments, so that picture
        // also serves when the URL yields no image.
        ImageUtil.loadImage(this, backgroundUrl, backgroundImage, R.drawable.bg_topic_homepage, R.drawable.bg_topic_homepage);
    }
}
