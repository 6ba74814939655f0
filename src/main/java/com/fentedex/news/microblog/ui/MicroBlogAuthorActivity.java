/*
 * Shows one author's micro-posts on the shared author page. The base page receives a single
 * MicroBlogListFragment for the inherited authorId, no tab titles and empty share text. On
 * creation the share icon is hidden and the follow button's end margin in the collapsed toolbar
 * layout is adjusted.
 */
package com.fentedex.news.microblog.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.fentedex.news.follow.homepage.BaseAuthorActivity;
import com.fentedex.news.football.fragment.MicroBlogListFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.offline.select.AppUtils;

/**
 * @desc : 微头条作者页面
 */
public class MicroBlogAuthorActivity extends BaseAuthorActivity {
    public static void launch(Context context, String authorId) {
        // A null or empty id returns without starting anything.
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        Intent intent = new Intent(context, MicroBlogAuthorActivity.class);
        intent.putExtra("author_id", authorId);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        String id = authorId;
        Fragment fragment = new MicroBlogListFragment();
        Bundle bundle = new Bundle();
        // List mode 1 is used here; the detail page passes 0 for the same key. The author id goes
        // under both the MICRO_ID and author_id keys.
        bundle.putInt("NEWS_LIST_TYPE", 1);
        bundle.putString("MICRO_ID", id);
        bundle.putString("author_id", id);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        return fragments;
    }

    @Override
    public List<String> createTabTitles() {
        // An empty title list pairs with the single fragment above.
        return Collections.emptyList();
    }

    @Override
    public String getShareText() {
        return "";
    }

    /**
     * 隐藏分享图标
     * @param savedInstanceState 窗口状态保存数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shareImage != null) {
            shareImage.setVisibility(View.GONE);
        }

        //修整动画终点标签位置
        ConstraintSet end = collapsibleToolbar.getConstraintSet(R.layout.header_league_motion_end);
        // The margin change and rebuildScene run only when the end layout has a constraint set;
        // rebuildScene makes the motion scene pick up the new 16 dp margin, converted to pixels.
        if (end != null) {
            ConstraintSet.Constraint tagConstraint = end.getConstraint(R.id.fb_follow);
            tagConstraint.layout.endMargin = AppUtils.dpToPxInt(this, 16);
            collapsibleToolbar.rebuildScene();
        }
    }
}
