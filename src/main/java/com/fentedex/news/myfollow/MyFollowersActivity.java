/*
 * Opens a screen listing one user's followers. start passes the user id in the launching Intent.
 * onCreate reads it back, hands it to a new MyFollowersFragment as its "ARG_USER_ID" argument, and
 * places that fragment in the fragment_contents container. The back button simply calls
 * onBackPressed.
 */
package com.fentedex.news.myfollow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

public class MyFollowersActivity extends NewsBaseActivity {

    private static final String KEY_USER_ID = "KEY_USER_ID";

    public static void start(Context context, String userId) {
        final Intent intent = new Intent(context, MyFollowersActivity.class);

        // Android requires a new task when an activity is started from a context that is not an
        // Activity, such as the application context, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String userId = getIntent().getStringExtra(KEY_USER_ID);

        setContentView(R.layout.activity_my_followers);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        final Fragment followersFragment = new MyFollowersFragment();
        final Bundle args = new Bundle();
        // This key must match the one MyFollowersFragment reads in onCreate; otherwise the
        // fragment gets a null user id.
        args.putString("ARG_USER_ID", userId);
        followersFragment.setArguments(args);
        transaction.replace(R.id.fragment_contents, followersFragment);
        // commitAllowingStateLoss lets the transaction proceed even after state has been saved, at
        // the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }
}
