/*
 * Opens the profile page for a given user id. start launches the activity and then sends an
 * "open_me_page" report. onCreate hosts a UserInfoFragment that receives the id as ARG_USER_ID.
 */
package com.fentedex.news.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

import app.report.Report;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.support.StringConcat;

public class UserInfoActivity extends NewsBaseActivity {

    public static void start(Context context, String userId, @Nullable String... params) {
        // An empty id returns before anything is launched or reported, so no event is logged for
        // it.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = StringConcat.createIntentWithExtra(context, UserInfoActivity.class, "KEY_USER_ID", userId);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is added before
        // starting.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        String refer = null;
        String actionParam = null;
        // params are optional and positional: the first is refer, the second is actionParam, and
        // any further ones are ignored. For example, start(ctx, "42", "feed") reports refer "feed"
        // with a null actionParam.
        if (params != null && params.length > 0) {
            refer = params[0];
            if (params.length > 1) {
                actionParam = params[1];
            }
        }
        Report.Builder report = new Report.Builder();
        report.itemId = userId;
        report.action = "open_me_page";
        report.refer = refer;
        report.actionParam = actionParam;
        NewsUtils.reportNewsEvent(report.build());
    }

    public String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setTransparentStatusBar(this);
        AppUtils.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_user_info);

        userId = getIntent().getStringExtra("KEY_USER_ID");
        // Without an id the view_content container stays empty. commitAllowingStateLoss lets the
        // transaction commit even after state has been saved.
        if (!TextUtils.isEmpty(userId)) {
            Fragment fragment = new UserInfoFragment();
            Bundle args = new Bundle();
            args.putString("ARG_USER_ID", userId);
            fragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.view_content, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
