/*
 * Hosts a RepliesFragment for one comment thread. The post id, comment id, total reply count and
 * show-comment flag come from Intent extras. The fragment is attached on a later main-thread pass,
 * and a fragment already registered under the replies_activity tag is reused.
 */
package com.fentedex.news.comment;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.fragment.RepliesFragment;

public class RepliesActivity extends NewsBaseActivity {

    public String postId;
    public String commentId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId = getIntent().getStringExtra("key_post_id");
        commentId = getIntent().getStringExtra("key_comment_id");
        // Missing extras fall back to 0 replies and false for the show-comment flag; missing id
        // extras come back null.
        int totalReplyCount = getIntent().getIntExtra("key_total_reply",0);
        boolean isShowComment = getIntent().getBooleanExtra("key_show_comment",false);

        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // transaction runs after onCreate returns.
        Handler mainHandler = new Handler();
        mainHandler.post(() -> {
            //当前Activity FragmentManager
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment fragment =
                    fragmentManager.findFragmentByTag("replies_activity");//fragment通过tag查找
            // After recreation the manager restores the old fragment under the same tag, so it is
            // shown instead of a second copy being added.
            if (fragment == null) {
                //如果Fragment为空就new一个添加
                fragment = RepliesFragment.newInstance(
                        0,
                        postId,
                        commentId,
                        totalReplyCount,
                    isShowComment,
                        "repliesActivity");
                // Added by tag with no container id, so the fragment is not placed into any view
                // container of this activity.
                transaction.add(fragment, "replies_activity");
            } else {
                transaction.show(fragment);
            }
            // Commits without throwing even after the activity state was saved; such a commit can
            // be lost on restore.
            transaction.commitAllowingStateLoss();
        });

    }
}
