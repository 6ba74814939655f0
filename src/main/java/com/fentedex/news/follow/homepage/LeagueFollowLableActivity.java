/*
 * League homepage built on AbstractFollowLabelActivity: it loads the league through the
 * presenter's loadFollowDetail and supplies four tabs (news, fixtures, standings, players) that
 * open on the fixture tab. The follow hooks return fixed values, the share text combines the label
 * name with a league deep link, and start launches the screen for a non-empty id.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.fragment.FixtureFragment;
import com.fentedex.news.football.fragment.LeaguePlayerFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.fragment.StandingsWrapperFragment;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.offline.select.AppUtils;
import app.support.StringConcat;

public class LeagueFollowLableActivity extends AbstractFollowLabelActivity {

    @Override
    public void loadData() {
        mPresenter.loadFollowDetail(followId);
    }

    /**
     * Fragment order must match createTabTitles, since pages and titles pair by index; each
     * fragment receives followId, either through its factory or in its argument bundle.
     */
    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsListFragment.newInstance(followId, 6));
        Fragment fixtureFragment = new FixtureFragment();
        Bundle fixtureArgs = new Bundle();
        fixtureArgs.putInt("type", 1);
        fixtureArgs.putString("FOLLOW_ID", followId);
        fixtureFragment.setArguments(fixtureArgs);
        fragments.add(fixtureFragment);
        fragments.add(StandingsWrapperFragment.newInstance(followId, "1"));
        Fragment playerFragment = new LeaguePlayerFragment();
        Bundle playerArgs = new Bundle();
        // The player fragment reads the id under the key "followLabelData", not "FOLLOW_ID" as the
        // fixture fragment does.
        playerArgs.putString("followLabelData", followId);
        playerFragment.setArguments(playerArgs);
        fragments.add(playerFragment);
        return fragments;
    }

    @Override
    public List<String> createTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.news));
        titles.add(getString(R.string.fixture));
        titles.add(getString(R.string.standings));
        titles.add(getString(R.string.players));
        return titles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default league background, set once the parent setup in super.onCreate has finished.
        bgImage.setImageResource(R.drawable.bg_league_follow);
    }

    @Override
    public void onPagerReady(RtlViewPager viewPager) {
        // Index 1 is the fixture tab, given the order in createFragments.
        viewPager.setCurrentItem(1);
    }

    @Override
    public boolean isFollowHidden() {
        return true;
    }

    @Override
    public boolean isFollowVisible() {
        return false;
    }

    /**
     * Joins the label's share message, a newline, the home URL and the topic URL; when the label
     * is not loaded only the newline and home URL remain.
     */
    @Override
    public String getShareText() {
        FollowLabelData followLabel = mPresenter.followLabel;
        StringBuilder sb = new StringBuilder();
        if (followLabel != null) {
            sb.append(getString(R.string.follow_label_share_default, followLabel.name));
        }
        sb.append("\n");
        sb.append(AppConfig.homeUrl);
        if (followLabel != null) {
            sb.append(AppUtils.buildTopicUrl(followLabel,
                    String.format("morebuzz://%s?id=%s", "football_league", followId))
            );
        }
        return sb.toString();
    }

    @Override
    public void removeFollowLabel(FollowLabelData labelData) {
        // Here removing a follow label only shows the post-button tip.
        showPostButtonTip();
    }

    public static void start(Context context, String followId) {
        // Empty ids are ignored; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        if (TextUtils.isEmpty(followId)) {
            return;
        }
        Intent intent = StringConcat.newIntent(context, LeagueFollowLableActivity.class, "followId", followId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
