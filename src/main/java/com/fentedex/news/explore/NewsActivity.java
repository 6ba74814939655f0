/*
 * Hosts the news fragment in view_content, with a title bar and back arrow taken from a layout
 * shared with the other explore screens.
 */
package com.fentedex.news.explore;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.fragment.NewsFragment;
import com.transsnet.news.more.ngblog.R;

public class NewsActivity extends NewsBaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_back);
        AppCompatImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.news);
        // The arrow behaves like system back.
        ivBack.setOnClickListener(v -> onBackPressed());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ta = supportFragmentManager.beginTransaction();
        NewsFragment newsFragment = new NewsFragment();
        // Any fragment already in view_content, such as one restored after recreation, is replaced
        // by this new one.
        ta.replace(R.id.view_content, newsFragment);
        ta.commitAllowingStateLoss();
    }
}
