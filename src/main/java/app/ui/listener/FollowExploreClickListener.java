/*
 * Click listener that finishes the follow explore activity it holds, whatever view was clicked.
 */
package app.ui.listener;

import android.view.View;

import com.fentedex.news.activity.FollowExploreActivity;

/**
 * 关闭页面
 */
public class FollowExploreClickListener implements View.OnClickListener {

    public final FollowExploreActivity activity;

    public FollowExploreClickListener(FollowExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
