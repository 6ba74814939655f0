package app.ui.listener;

import androidx.annotation.NonNull;

import com.fentedex.news.activity.HeadlineActivity;

import u.o.a.a.n.i;
import u.o.a.a.t.d;

/**
 * 下拉刷新监听
 */
public class HeadlineRefreshListener implements d {

    public final HeadlineActivity activity;

    public HeadlineRefreshListener(HeadlineActivity activity) {
        this.activity = activity;
    }

    /**
     * The flag is set before refresh(), so anything refresh() runs synchronously already sees it;
     * the timestamp is recorded after.
     */
    @Override
    public void b(@NonNull i layout) {

        activity.needsRefresh = true;
        activity.articleSource.refresh();
        activity.lastRefreshTime = System.currentTimeMillis();
    }
}
