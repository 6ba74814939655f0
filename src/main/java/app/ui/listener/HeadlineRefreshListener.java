/*
 * Marks the headline activity as needing a refresh, asks its article source to refresh and records
 * the refresh time in epoch milliseconds.
 */
package app.ui.listener;

import androidx.annotation.NonNull;

import com.fentedex.news.activity.HeadlineActivity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新监听
 */
public class HeadlineRefreshListener implements OnRefreshListener {

    public final HeadlineActivity activity;

    public HeadlineRefreshListener(HeadlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {

        activity.needsRefresh = true;
        activity.articleSource.refresh();
        // The timestamp is taken right after the refresh request is issued.
        activity.lastRefreshTime = System.currentTimeMillis();
    }
}
