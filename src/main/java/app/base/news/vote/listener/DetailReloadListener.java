package app.base.news.vote.listener;

import android.view.View;

import com.fentedex.news.vote.activity.BaseDetailActivity;

import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;

/**
 * A tap on a failure state of the vote screen: shows the loading state and loads the vote again.
 */
public class DetailReloadListener implements CommentItem.ViewClickListener {
    public final BaseDetailActivity activity;

    public DetailReloadListener(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.stateManager != null) {
            activity.stateManager.layout.showCallback(LoadingPlaceholder.class);
        }
        activity.mPresenter.loadVoteDetail(activity.voteId);
    }
}
