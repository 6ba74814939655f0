/*
 * Shows the match list in two tabs, a filterable list of all matches and the subscribed matches,
 * sharing one LeagueAdapter over a fragment list and a title list of the same order. The activity
 * implements MatchFragment's subscribe-count listener, and each count it receives relabels the
 * second tab on the main thread.
 */
package com.fentedex.news.football.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.football.adapter.LeagueAdapter;
import com.fentedex.news.football.fragment.MatchFilterFragment;
import com.fentedex.news.football.fragment.MatchFragment;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.TextFormatter;
import app.util2.ThreadHelper;

public class MatchListActivity extends BaseAccountAuthenticatorActivity implements MatchFragment.SubscribeCountListener {

    public AppCompatImageView backButton;
    public TabLayout tabLayout;
    public RtlViewPager viewPager;
    public MatchFilterFragment filterFragment;
    /**
     * Index 1 must be the subscribed page, because onCountChanged relabels tabAt(1).
     */
    public List<Fragment> fragments = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, MatchListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCountChanged(int count) {
        ThreadHelper.postMain(() -> {
            TabLayout.Tab tabAt = tabLayout.getTabAt(1);
            if (count > 0) {
                tabAt.setText(getString(R.string.subscribed_num, TextFormatter.formatThousandsInt(count)));
            } else {
                tabAt.setText(getString(R.string.subscribed));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_all);
        backButton = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.ry);
        MatchFilterFragment matchFilterFragment = new MatchFilterFragment();
        Bundle filterArgs = new Bundle();
        // The filter page is given empty values for both of its parameters.
        filterArgs.putString("param1", "");
        filterArgs.putString("param2", "");
        matchFilterFragment.setArguments(filterArgs);
        filterFragment = matchFilterFragment;
        fragments.add(matchFilterFragment);
        Fragment subscribedFragment = new MatchFragment();
        Bundle subscribedArgs = new Bundle();
        // The fragment gets the literal "Subscribed", while its tab shows the localized string
        // resource.
        subscribedArgs.putString("title", "Subscribed");
        subscribedFragment.setArguments(subscribedArgs);
        fragments.add(subscribedFragment);
        // Matched to fragments by index: "matches" names the filter page and "subscribed" the
        // second page.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(getString(R.string.matches));
        strings.add(getString(R.string.subscribed));
        LeagueAdapter adapter = new LeagueAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(adapter);

        // Runs after setAdapter and creates one tab per adapter page, so tab 1 exists by the time
        // onCountChanged looks it up.
        tabLayout.setupWithViewPager(viewPager);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}
