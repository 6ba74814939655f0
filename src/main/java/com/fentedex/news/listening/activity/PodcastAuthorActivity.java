package com.fentedex.news.listening.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.follow.homepage.BaseAuthorActivity;
import com.fentedex.news.listening.fragment.PodcastAuthorListFragment;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;
import app.offline.select.AppUtils;
import listening.audio.ui.ReadMoreListener;

/**
 * A podcast author's page: the author header with follow button and the author's episode list.
 */
public class PodcastAuthorActivity extends BaseAuthorActivity {
    /**
     * App bar height measured by ReadMoreListener on its first callback; 0 until then.
     */
    public int selectedTab = 0;

    /**
     * An empty id does nothing.
     */
    public static void start(Context context, String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        Intent intent = new Intent(context, PodcastAuthorActivity.class);
        intent.putExtra("author_id", authorId);

        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        detailText.setCallBack(new ReadMoreListener(this, params));
    }

    @Override
    public List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        PodcastAuthorListFragment fragment = new PodcastAuthorListFragment();
        Bundle args = new Bundle();
        args.putString("ARG_AUTHOR_ID", authorId);
        fragment.setArguments(args);
        fragments.add(fragment);
        return fragments;
    }

    @Override
    public List<String> createTabTitles() {
        // A single list, so the tab strip is hidden.
        return Collections.emptyList();
    }

    @Override
    public String getShareText() {
        FollowLabelData author = mPresenter.followLabel;
        StringBuilder builder = new StringBuilder();
        if (author != null) {
            builder.append(getString(R.string.follow_label_share_default, author.name));
        }
        builder.append("\n");
        builder.append(AppConfig.homeUrl);
        if (author != null) {
            builder.append(AppUtils.buildAuthorUrl(author, String.format("morebuzz://%s?id=%s", "podcast_author", authorId)));
        }
        return builder.toString();
    }
}
