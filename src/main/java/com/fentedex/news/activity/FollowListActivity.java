/*
 * Shows the user's followed labels, read from FollowLabelCache, in a list adapter. The "title"
 * extra sets the mode: only in "Following" mode is the add button shown, and it opens
 * FollowExploreActivity for a result. The list is reloaded from the cache after creation, after
 * every activity result and on loading-view retries. onResume remaps the loaded labels against a
 * fresh cache snapshot and, in Following mode, drops labels that are no longer followed.
 */
package com.fentedex.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.adapter.FollowsListAdapter;
import com.fentedex.news.widget.LoadingViewNew;
import com.transsnet.news.more.ngblog.R;

import java.util.List;

import app.ads.FollowLabelCache;
import app.identity.NewsUtils;
import app.ui.listener.FollowLabelMapper;

import io.reactivex.Observable;

/**
 * Mine>follow list page
 */

public class FollowListActivity extends BaseAccountAuthenticatorActivity {

    public AppCompatImageView backButton;
    public AppCompatImageView addButton;
    public RecyclerView followList;
    public FollowsListAdapter listAdapter;
    public List<FollowLabelData> followLabels;
    public String channelTitle;
    public LoadingViewNew loadingView;
    public TextView titleView;

    // Marks the label as followed when it is present in the given list
    public static FollowLabelData applyFollowState(List list, FollowLabelData data) throws Exception {
        if (list.contains(data)) {
            data.setFollowed(true);
        } else {
            data.setFollowed(false);
        }
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        // This title decides the mode; it is also passed to the adapter and compared with
        // "Following" below and in onResume.
        channelTitle = getIntent().getStringExtra("title");
        getIntent().getStringExtra("channelId");

        loadingView = findViewById(R.id.loading_view_list);
        // Tapping the loading view retries by showing the spinner again and reloading from the
        // cache.
        loadingView.setOnClickListener(retry -> {
            loadingView.showLoading();
            refreshList();
        });
        backButton = findViewById(R.id.iv_back);
        addButton = findViewById(R.id.iv_add);
        backButton.setOnClickListener(v -> onBackPressed());
        titleView = findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.following));

        followList = findViewById(R.id.ry_follow);
        listAdapter = new FollowsListAdapter(this, channelTitle);
        followList.setAdapter(listAdapter);

        // The exact string "Following" is required; any other or null title leaves the add button
        // unset.
        if ("Following".equals(channelTitle)) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(v -> {
                // Request code 10 is not checked in onActivityResult; any returning result
                // triggers a reload.
                startActivityForResult(new Intent(FollowListActivity.this, FollowExploreActivity.class), 10);
            });
        }

        loadingView.showLoading();
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshList();
    }

    /**
     * Reads the cache synchronously. An empty list switches the loading view to its empty state
     * with a blank message. Otherwise the loading view is hidden and the adapter is given the same
     * list reference this activity holds.
     */
    public final void refreshList() {
        this.followLabels = FollowLabelCache.getFollowCache();
        if (followLabels.isEmpty()) {
            loadingView.showEmpty("");
        } else {
            loadingView.setVisibility(View.GONE);
            listAdapter.follows = this.followLabels;
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onResume() {
        super.onResume();
        // Runs only once labels are loaded and non-empty. Because onCreate fills followLabels
        // first, the first resume already takes this path when the cache has entries.
        if (followLabels != null && !followLabels.isEmpty()) {
            List<FollowLabelData> datas = FollowLabelCache.getFollowCache();
            // Each loaded label is mapped through FollowLabelMapper with the current cache
            // snapshot. In Following mode the filter then removes labels whose followed flag is
            // false, and the survivors are collected into one list.
            Observable.fromIterable(followLabels)
                    .compose(NewsUtils::applyIoMainSchedulers)
                    .map(new FollowLabelMapper(datas))
                    .filter(followLabelData -> {
                        if ("Following".equals(channelTitle)) {
                            return ((FollowLabelData) followLabelData).isFollowed();
                        }
                        return true;
                    })
                    .toList()
                    .subscribe((dataList, throwable) -> {
                        this.followLabels = (List) dataList;
                        if (dataList == null) {
                            NewsUtils.logEvent("dataList =null");
                        }
                        listAdapter.follows = (List) dataList;
                        listAdapter.notifyDataSetChanged();
                    });
        }
    }

}
