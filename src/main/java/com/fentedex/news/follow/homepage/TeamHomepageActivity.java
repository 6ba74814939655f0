/*
 * Shows a football team's homepage with four tabs (news, fixtures, table, players), all keyed by
 * the same followId, and opens on the fixtures tab. The fragments from createFragments and the
 * titles from createTabTitles are in matching order, and onPagerReady selects by that index. The
 * share text ends with a "football_team" deep link built from the presenter's loaded follow label.
 * onCreate sets the league background, shows the dark mask and reports an open event whose refer
 * is always "follow_page".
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
import com.fentedex.news.football.fragment.FixtureFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.fragment.StandingsWrapperFragment;
import com.fentedex.news.football.fragment.TeamPlayerFragment;
import com.fentedex.news.football.presenter.LeaguePresenter;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.offline.select.AppUtils;
import app.identity.NewsUtils;
import app.report.Report;

public class TeamHomepageActivity extends AbstractFollowLabelActivity {

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // News list for the team; the second argument is 7 here, where the topic page passes 4 and
        // 3.
        fragments.add(NewsListFragment.newInstance(followId, 7));

        Fragment fixtureFragment = new FixtureFragment();
        Bundle fixtureArgs = new Bundle();
        // The team id goes in under "FOLLOW_ID" for fixtures, while the players tab below gets the
        // same id string under "followLabelData".
        fixtureArgs.putInt("type", 2);
        fixtureArgs.putString("FOLLOW_ID", followId);
        fixtureFragment.setArguments(fixtureArgs);
        fragments.add(fixtureFragment);

        // The standings tab receives its type as the string "2", not an int.
        fragments.add(StandingsWrapperFragment.newInstance(followId, "2"));

        Fragment playerFragment = new TeamPlayerFragment();
        Bundle playerArgs = new Bundle();
        // The value is the id string, not a FollowLabelData object, despite the key name.
        playerArgs.putString("followLabelData", followId);
        playerFragment.setArguments(playerArgs);
        fragments.add(playerFragment);
        return fragments;
    }

    @Override
    public String getShareText() {
        // Needs mPresenter to be a LeaguePresenter; with no label yet loaded the text is just a
        // newline and the home URL.
        FollowLabelData followLabelData = ((LeaguePresenter)mPresenter).followLabel;
        StringBuilder content = new StringBuilder();
        if (followLabelData != null) {
            content.append(getString(R.string.follow_label_share_default, followLabelData.name));
        }
        content.append("\n").append(AppConfig.homeUrl);
        if (followLabelData != null) {
            content.append(AppUtils.buildTopicUrl(followLabelData, String.format("morebuzz://%s?id=%s", "football_team", followId)));
        }
        return content.toString();
    }

    @Override
    public List<String> createTabTitles() {
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.news));
        strings.add(getString(R.string.fixture));
        strings.add(getString(R.string.table));
        strings.add(getString(R.string.players));
        return strings;
    }

    @Override
    public void removeFollowLabel(FollowLabelData followLabelData) {
        showPostButtonTip();
    }

    @Override
    public void loadData() {
        mPresenter.loadFollowDetail(followId);
    }

    @Override
    public void onPagerReady(RtlViewPager viewPager) {
        viewPager.setCurrentItem(1);
    }

    @Override
    public boolean isFollowVisible() {
        return false;
    }

    @Override
    public boolean isFollowHidden() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bgImage.setImageResource(R.drawable.bg_league_follow);
        maskDark.setVisibility(View.VISIBLE);

        Report.Builder resource = new Report.Builder();
        resource.itemId = followId;
        resource.action = "03";
        // The refer is fixed here because launch() takes no refer to pass on.
        resource.refer = "follow_page";
        resource.sourceType = "2";
        NewsUtils.reportNewsEvent(resource.build());
    }

    /**
     * The id given as leagueId is stored under the "followId" extra; an empty or null id starts
     * nothing, and a non-Activity context gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(Context context, String leagueId) {
        if (TextUtils.isEmpty(leagueId)) {
            return;
        }
        Intent intent = new Intent(context, TeamHomepageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("followId", leagueId);
        context.startActivity(intent);
    }
}
