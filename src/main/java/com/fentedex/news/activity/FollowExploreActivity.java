/*
 * Hosts a FollowRecommendFragment created with "Explore" under a back button. Its finish always
 * returns RESULT_OK with an empty intent, which FollowListActivity uses to reload its list after
 * startActivityForResult.
 */
package com.fentedex.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.fragment.FollowRecommendFragment;
import com.transsnet.news.more.ngblog.R;

import app.ui.listener.FollowExploreClickListener;

/**
 * Explore follow list page
 */
public class FollowExploreActivity extends BaseAccountAuthenticatorActivity {

    public AppCompatImageView backButton;

    /**
     * Launches the page without asking for a result, so the RESULT_OK set in finish is seen only
     * by callers that use startActivityForResult.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, FollowExploreActivity.class);
        context.startActivity(i);
    }

    @Override
    public void finish() {
        // Every exit, including back, reports success to the caller.
        setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_explore);

        backButton = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        FrameLayout fl_content = findViewById(R.id.fl_content);

        FollowRecommendFragment fragment = FollowRecommendFragment.newInstance("Explore");
        // commitAllowingStateLoss does not throw if the activity state has already been saved,
        // although the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commitAllowingStateLoss();

        // The back button's click handling is delegated to a listener that holds this activity.
        backButton.setOnClickListener(new FollowExploreClickListener(FollowExploreActivity.this));
    }

}
