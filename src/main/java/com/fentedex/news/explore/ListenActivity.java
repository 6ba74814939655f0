/*
 * Shows the listening home fragment under a title bar with a back arrow. launchListen starts the
 * screen with an intent that carries no extras.
 */
package com.fentedex.news.explore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.listening.fragment.ListenHomeFragment;
import com.transsnet.news.more.ngblog.R;

public class ListenActivity extends NewsBaseActivity {

    public static void launchListen(Context context) {
        // No task flags are added here, so callers need to pass an Activity context.
        context.startActivity(new Intent(context, ListenActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_back);
        AppCompatImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.listen);
        // The arrow takes the same path as the system back button.
        ivBack.setOnClickListener(v -> onBackPressed());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ta = supportFragmentManager.beginTransaction();
        ListenHomeFragment listenHomeFragment = new ListenHomeFragment();
        // Each onCreate adds a fresh fragment, and replace drops whatever view_content held
        // before.
        ta.replace(R.id.view_content, listenHomeFragment);
        ta.commitAllowingStateLoss();
    }
}
