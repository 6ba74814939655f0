package app.base.news.football.select;

import android.view.View;

import com.fentedex.news.football.activity.SelectTeamActivity;

import app.core.news.ui.loadstate.base.CommentItem;
import app.ui.placeholder.LoadingPlaceholder;

/**
 * Retry from an error state: shows the loading state and loads the teams again.
 */
public class RetryLoadListener implements CommentItem.ViewClickListener {
    public final SelectTeamActivity activity;

    public RetryLoadListener(SelectTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getLoadService().loadLayout.showCallback(LoadingPlaceholder.class);
        activity.loadTeams();
    }
}
