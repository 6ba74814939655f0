/*
 * Shows an author's articles as a single news-list page with no tab titles, opened through start
 * with an author id. It also builds the share text from the author's label.
 */
package com.fentedex.news.follow.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;
import app.offline.select.AppUtils;

public class ArticleAuthorActivity extends BaseAuthorActivity {
    /**
     * An empty author id opens nothing. A context that is not an Activity gets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity outside an activity
     * task.
     */
    public static void start(Context context, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        Intent intent = new Intent(context, ArticleAuthorActivity.class);
        intent.putExtra("author_id", authorId);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsListFragment.newInstance(authorId, 1));

        return fragments;
    }

    @Override
    public String getShareText() {
        FollowLabelData labelData = mPresenter.followLabel;
        StringBuilder builder = new StringBuilder();
        FollowLabelData author = mPresenter.followLabel;
        if (author != null) {
            builder.append(getString(R.string.follow_label_share_default, author.name));
        }
        builder.append("\n");
        builder.append(AppConfig.homeUrl);
        if (labelData != null) {
            builder.append(AppUtils.buildAuthorUrl(labelData, String.format("morebuzz://%s?id=%s", "article_author", authorId)));
        }
        return builder.toString();
    }

    @Override
    public List<String> createTabTitles() {
        // An empty list hides the tab strip in the base class's onCreate.
        return Collections.emptyList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
