/*
 * Shows a football tab fragment under a title bar with a back arrow. When AppConfig reports a
 * first football click, it also opens team selection. At that point it stores false under the
 * firstClickFootball key in the news prefs.
 */
package com.fentedex.news.explore;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.football.activity.SelectTeamActivity;
import com.fentedex.news.fragment.FootballTabFragment;
import com.transsnet.news.more.ngblog.R;

import app.util.CachePrefs;
import app.ads.AppConfig;

public class FootballActivity extends NewsBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_back);
        AppCompatImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.football);
        // The back arrow acts like the system back button.
        ivBack.setOnClickListener(v -> onBackPressed());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ta = supportFragmentManager.beginTransaction();
        FootballTabFragment football = new FootballTabFragment();
        ta.replace(R.id.view_content, football);
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved, at the
        // cost of losing this change on restore.
        ta.commitAllowingStateLoss();
        // The fragment is marked visible by hand right after the transaction is committed.
        football.setUserVisibleHint(true);
        if(AppConfig.isFirstClickFootball()){
            SelectTeamActivity.start(this);
            Boolean firstClickFootball=false;
            // apply writes the flag asynchronously, without blocking onCreate.
            CachePrefs.getNewsPrefs().edit().putBoolean("firstClickFootball", firstClickFootball).apply();
        }

    }
}
