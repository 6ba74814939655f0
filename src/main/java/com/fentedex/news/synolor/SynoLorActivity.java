/*
 * Topic screen built on BaseTopicActivity, with latest and hot article tabs under a collapsing
 * header whose mask darkens as it scrolls. A static launcher puts the follow id, the referrer and
 * either a parcelled ListArticle or an article id into the intent. onCreate reads these into
 * fields, sends a special_topic report, and passes the fields to both tab fragments. Following is
 * switched off here, while the follower count stays shown.
 */
package com.fentedex.news.synolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.homepage.BaseTopicActivity;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.report.Report;
import app.util.ImageUtil;
import app.identity.NewsUtils;
import u.a.b.a0.presenter.LeagueFollowLabelObserver;
import app.offline.select.AppUtils;

public class SynoLorActivity extends BaseTopicActivity {

    public ListArticle listArticle;

    public String articleId;

    public String refer;

    public static void start(Context context, String followId, @Nullable ListArticle listArticle,
                             @Nullable String refer) {
        // An empty or null follow id makes the call a silent no-op.
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        Intent intent = new Intent(context, SynoLorActivity.class);
        intent.putExtra("followId", followId);
        intent.putExtra("LIST_ARTICLE", listArticle);
        intent.putExtra("REFER", refer);
        context.startActivity(intent);
    }

    /**
     * Same as start but carries only an article id, so listArticle stays null in onCreate and the
     * report falls back to this id.
     */
    public static void startByArticleId(Context context, String followId,
                                        @Nullable String articleId, @Nullable String refer) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        Intent intent = new Intent(context, SynoLorActivity.class);
        intent.putExtra("followId", followId);
        intent.putExtra("ARTICLE_ID", articleId);
        intent.putExtra("REFER", refer);
        context.startActivity(intent);
    }

    @Override
    public boolean isFollowAllowed() {
        return false;
    }

    @Override
    public boolean isFollowedCountShown() {
        return true;
    }

    @Override
    public List<String> getTabTitles() {
        // Titles match getFragments by index (0 is latest, 1 is hot), so the two lists must change
        // together.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.latest));
        titles.add(getString(R.string.hot));
        return titles;
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Both tabs get the same topic and article inputs and differ only in the type tag, which
        // SynoLorFragment stores under its own type key.
        fragments.add(SynoLorFragment.newInstance(followId, listArticle, articleId,
            "SynoLorFragmentLATEST"));
        fragments.add(SynoLorFragment.newInstance(followId, listArticle, articleId,
            "SynoLorFragmentHOT"));
        return fragments;
    }

    @Override
    public String getShareLink() {
        // The cast assumes the presenter is a LeaguePresenter; while its followLabel is null the
        // name line is skipped and the text starts with a newline.
        FollowLabelData data = ((LeaguePresenter) mPresenter).followLabel;
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            builder.append(getString(R.string.special_topic_share, data.name));
        }
        builder.append("\n");
        builder.append(AppUtils.buildShareUrl(
            String.format("morebuzz://%s?id=%s", "news_coverage_detail", followId)));
        return builder.toString();
    }

    @Override
    public void onViewPagerReady(RtlViewPager viewPager) {
        showPostTip();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so these fields already hold values if the base
        // class calls overrides such as getFragments during its own onCreate.
        listArticle = getIntent().getParcelableExtra("LIST_ARTICLE");
        articleId = getIntent().getStringExtra("ARTICLE_ID");
        refer = getIntent().getStringExtra("REFER");
        super.onCreate(savedInstanceState);
        backgroundImage.setImageResource(R.drawable.bg_special_topic_header);
        maskView.setVisibility(View.VISIBLE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        Report.Builder reportBuilder = new Report.Builder();
        reportBuilder.itemId = followId;
        reportBuilder.sourceType = "8";
        reportBuilder.action = "special_topic";
        reportBuilder.refer = refer;
        // A passed ListArticle wins over the plain article id; when neither was given the param is
        // null.
        reportBuilder.actionParam = listArticle != null ? listArticle.getId() : articleId;
        NewsUtils.reportNewsEvent(reportBuilder.build());
        // Darken the mask as the header collapses
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset runs from 0 when expanded to minus the scroll range when collapsed,
            // so alpha goes from 0 to 1 and a from 128 to 255; for example, offset -50 of range
            // 100 gives a = 128 + 63 = 191, a mask colour of 0xBF1B1E25.
            float alpha = (float) (-verticalOffset) / appBarLayout.getTotalScrollRange();
            int a = 128 + (int) (127 * alpha);
            maskView.setBackgroundColor((a << 24) | 0x1b1e25);
        });
    }

    @Override
    public void loadData() {
        mPresenter.model.getFollowDetail(followId, "SpCoverage")
            .subscribe(new LeagueFollowLabelObserver(mPresenter));
    }

    @Override
    public void showBackgroundImage(String value) {
        ImageUtil.loadImage(this, value, backgroundImage,
            R.drawable.bg_special_topic_header, R.drawable.bg_special_topic_header);
    }

    @Override
    public void removeFollowLabel(FollowLabelData data) {
    }
}
